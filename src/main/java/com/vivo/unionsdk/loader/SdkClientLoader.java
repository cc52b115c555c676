/*
 * Chooses and builds the ISdkClient the SDK works through, either from a downloaded plugin or from
 * the built-in ClientPolicyImpl, and hands it to a ClientCallback. loadClient runs load() on a
 * worker thread and arms a five-second UI-thread timeout that delivers the built-in client
 * instead. Whichever side first finds callback non-null delivers the client and clears it. Each
 * creation path also stores a degrade client, which getClient() returns.
 */
package com.vivo.unionsdk.loader;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.dynamic.client.internal.ClientPolicyImpl;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.m.client.loader.PluginLoader;
import com.vivo.unionsdk.m.plugin.PluginManager;
import com.vivo.unionsdk.m.plugin.UpdateInfo;
import com.vivo.unionsdk.m.plugin.check.UpdateChecker;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class SdkClientLoader {
    /**
     * Cleared to null after a delivery, so whichever of the timeout task or load() runs second
     * does nothing.
     */
    private ClientCallback callback;
    /**
     * Replaced each time a client policy builds a client; it stays null until the first one is
     * built.
     */
    private ISdkClient fallbackClient;

    public static interface ClientCallback {
        void onClientLoaded(ISdkClient client, int type);
    }

    public void loadClient(final Context context, ClientCallback callback, final int channel) {
        this.callback = callback;
        // Delivers the built-in client if loading has not finished within 5 seconds.
        final SafetyTask timeoutTask = new SafetyTask() {
            @Override
            public void doTask() {
                if (SdkClientLoader.this.callback != null) {
                    SdkClientLoader.this.callback.onClientLoaded(SdkClientLoader.this.createDefaultClient(context, channel), 3);
                    SdkClientLoader.this.callback = null;
                }

            }
        };
        // The delay is given in milliseconds, so 5000L is the five seconds above.
        ThreadUtils.runOnUiThread(5000L, timeoutTask);
        ThreadUtils.runOnWorkerThread(new SafetyTask() {
            @Override
            public void doTask() {
                SdkClientLoader.this.load(context, channel);
                // Removing the timeout once load() returns avoids building a second built-in
                // client, which would also replace fallbackClient.
                ThreadUtils.removeFromUiThread(timeoutTask);
            }
        });
    }

    private void load(Context context, int channel) {
        // usePlugin holds only when the config entry equals the decoded expected value; a decoded
        // default is used when the entry is absent.
        boolean usePlugin = TextUtils.equals(ConfigManager.getInstance().getConfig(StringDecoder.decode(new byte[] {}, 100), StringDecoder2.decode(new byte[] {-96}, 145)), StringDecoder2.decode(new byte[] {}, 188));
        // minSdk falls back to 23 both when the entry is missing and when it does not parse.
        int minSdk = Helpers.stringToInt(ConfigManager.getInstance().getConfig(StringDecoder.decode(new byte[] {}, 160), String.valueOf(23)), 23);
        boolean isSupportPlugin = Helpers.isThirdApp() && usePlugin && Build.VERSION.SDK_INT >= minSdk;
        // The type code records how the client was obtained: 1 for built-in with no plugin
        // attempt, 0 for a plugin that loaded, and 2 for a plugin that failed. The timeout path
        // uses 3.
        int type = 1;
        ISdkClient realClient = null;
        if(isSupportPlugin) {
            // The update check runs only when isVivoMobile() returns false.
            if (!Helpers.isVivoMobile()) {
                UpdateChecker.checkForUpdate(context);
            }

            // Without update info, the plugin is skipped and type stays 1.
            UpdateInfo updateInfo = PluginManager.getInstance(context).getUpdateInfo();
            if (updateInfo != null) {
                LOG.d(StringDecoder2.decode(new byte[] {}, 155), StringDecoder.decode(new byte[] {}, 204) + updateInfo.packageName);
                realClient = tryPluginClient(context, updateInfo, channel);
                type = realClient != null ? 0 : 2;
                StabilityReporter.report(context, type, updateInfo.packageName, 1);
            }
        }
        // This covers both an unsupported plugin path and a plugin that failed to load.
        if(realClient == null) {
            LOG.d(StringDecoder.decode(new byte[] {}, 140), StringDecoder2.decode(new byte[] {}, 224));
            realClient = createDefaultClient(context, channel);
        }

        // If the timeout has already delivered the built-in client, this loaded client is not
        // passed on.
        if (callback != null) {
            callback.onClientLoaded(realClient, type);
            callback = null;
        }
    }

    /**
     * Any Throwable, including linkage errors from plugin classes, is reported as non-fatal and
     * becomes null, so load() falls back to the built-in client.
     */
    private ISdkClient tryPluginClient(Context context, UpdateInfo info, int channel) {
        try {
            return createPluginClient(context, info, channel);
        } catch (Throwable e) {
            CrashReporter.getInstance().report(e, false);
            return null;
        }
    }

    private ISdkClient createDefaultClient(Context context, int channel) {
        IClientPolicy clientPolicy = new ClientPolicyImpl();
        fallbackClient = clientPolicy.createDegradeClient(context);
        SparseArray<ActivityInfo> activityInfos = SdkClientManager.getInstance().collectActivityInfo(context);
        return clientPolicy.createClient(context, StringDecoder.decode(new byte[] {}, 5), activityInfos, channel);
    }

    /**
     * A false result from loadPlugin returns null before fallbackClient is touched. Otherwise an
     * IClientPolicy is instantiated from a class loader built for the plugin.
     */
    private ISdkClient createPluginClient(Context context, UpdateInfo info, int channel) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        boolean loadSuccess = PluginLoader.loadPlugin(context, info);
        if (!loadSuccess)
            return null;
        ClassLoader classLoader = PluginLoader.createClassLoader(context, info);
        // Passing false as the initialize flag delays the class's static initialization until
        // newInstance().
        Class<?> clazz = Class.forName(StringDecoder2.decode(new byte[] {}, 232), false, classLoader);
        IClientPolicy clientPolicy = (IClientPolicy)clazz.newInstance();
        fallbackClient = clientPolicy.createDegradeClient(context);
        SparseArray<ActivityInfo> activityInfos = SdkClientManager.getInstance().collectActivityInfo(context);
        return clientPolicy.createClient(context, StringDecoder2.decode(new byte[] {}, 12), activityInfos, channel);
    }

    /**
     * Returns the degrade client, not the client delivered to the callback.
     */
    public ISdkClient getClient(){
        return fallbackClient;
    }
}
