/*
 * Runs a single authentication flow: startAuth records the caller, looks up plugin details for the
 * activity's package, fills the shared parameter map and, when the remote client is ready, opens a
 * PluginConnection whose result arrives in onTaskResult before the plugin is launched. Without the
 * remote client the plugin is launched at once. onAuthSuccess and onAuthFailed notify the stored
 * callback, report the outcome and clear the per-request state. Commands and ability checks go
 * through the bound remote service when the client is ready, otherwise through CommandClient.
 */
package com.vivo.unionsdk.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;

import com.vivo.plugin.aidl.ExecuteServiceAIDL;
import com.vivo.sdkplugin.PluginLauncher;
import com.vivo.sdkplugin.registry.PluginInfo;
import com.vivo.sdkplugin.registry.PluginRegistry;
import com.vivo.unionsdk.cmd.BaseCommand;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.dynamic.client.internal.DynamicClientHost;
import com.vivo.unionsdk.login.LoginTask;
import com.vivo.unionsdk.login.PluginConnection;
import com.vivo.unionsdk.open.AuthenticCallback;
import com.vivo.unionsdk.deviceinfo.ReportHelper;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class AuthManager implements LoginTask.LoginTaskListener {
    private String appId;
    private Activity activity;
    private AuthenticCallback callback;
    private String pluginName;
    private String pluginPath;
    private PluginConnection loginTask;
    private boolean authInProgress = false;
    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * that thread needs a Looper; the delayed reset below runs there.
     */
    private Handler handler = new Handler();
    /**
     * One map reused across requests; fillParams overwrites the same three keys each time and
     * getParams hands out this instance itself.
     */
    private HashMap<String, String> params = new HashMap<>();
    private String sessionToken;

    public static class AuthInstanceHolder {
        /**
         * Created when the holder class is first loaded, which happens on the first getInstance
         * call.
         */
        public static AuthManager instance = new AuthManager();
    }

    public static AuthManager getInstance() {
        return AuthInstanceHolder.instance;
    }

    private AuthManager() {
    }

    @Override
    public void onTaskResult(int loginState) {
        // Any non-zero state drops the connection, so getRemoteService returns null and remote
        // commands and checks do nothing or report false; the plugin is still launched in both
        // cases.
        if (loginState != 0) {
            this.loginTask = null;
        }
        PluginLauncher.create(this.callback, this.activity, this.appId, this.sessionToken, this.pluginName, this.pluginPath).launch();
    }

    /**
     * When no entry matches, pluginName and pluginPath keep whatever an earlier request set.
     */
    private void loadPluginInfo(String packageName) {
        PluginInfo pluginInfo = PluginRegistry.getInstance().findByPackage(packageName);
        if (pluginInfo != null) {
            this.pluginName = pluginInfo.resolveKey();
            this.pluginPath = pluginInfo.getPath();
        }
    }

    public void startAuth(AuthenticCallback callback, Activity activity, String appId) {
        // Repeat calls are ignored until the posted runnable clears the flag; resetState does not
        // clear it, so even a finished request blocks a new one for the rest of that second.
        if (this.authInProgress) {
            return;
        }
        LOG.d(StringDecoder2.decode(new byte[]{}, 136), StringDecoder2.decode(new byte[]{}, 1) + activity.getPackageName());
        // Allow a new authentication request again after one second
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AuthManager.this.authInProgress = false;
            }
        }, 1000L);
        this.authInProgress = true;
        this.callback = callback;
        this.activity = activity;
        this.appId = appId;
        // Plugin details must be loaded before fillParams, which copies them into the map.
        loadPluginInfo(activity.getPackageName());
        // The token stored here is whatever setSessionToken last set, so that call must come
        // before startAuth for the token to be included.
        fillParams();
        ReportHelper.reportEvent(this.activity, StringDecoder.decode(new byte[]{}, 83), new String[0]);
        initRemote(activity);
        // initRemote leaves loginTask null when the remote client is not ready; otherwise
        // launching waits for onTaskResult.
        if (this.loginTask == null) {
            PluginLauncher.create(this.callback, this.activity, appId, this.sessionToken, this.pluginName, this.pluginPath).launch();
        }
    }

    private void fillParams() {
        this.params.put(StringDecoder.decode(new byte[]{}, 79), this.sessionToken);
        this.params.put(StringDecoder2.decode(new byte[]{}, 36), this.pluginName);
        this.params.put(StringDecoder2.decode(new byte[]{}, 233), this.pluginPath);
    }

    public void onAuthFailed(int errorCode) {
        LOG.d(StringDecoder.decode(new byte[]{}, 201), StringDecoder.decode(new byte[]{}, 151) + errorCode);
        // The callback is read once; after resetState it is null, so a second result call reports
        // the event but notifies nobody.
        AuthenticCallback authenticCallback = this.callback;
        if (authenticCallback != null) {
            authenticCallback.verifyFailed(errorCode);
        }
        // Reporting uses this.activity, so it must run before resetState nulls that field.
        ReportHelper.reportEvent(this.activity, StringDecoder.decode(new byte[]{}, 135), new String[]{String.valueOf(errorCode)});
        resetState();
    }

    public void onAuthSuccess() {
        LOG.d(StringDecoder2.decode(new byte[]{}, 199), StringDecoder2.decode(new byte[]{}, 250));
        AuthenticCallback authenticCallback = this.callback;
        if (authenticCallback != null) {
            authenticCallback.verifyOk();
        }
        ReportHelper.reportEvent(this.activity, StringDecoder2.decode(new byte[]{}, 74), new String[]{StringDecoder2.decode(new byte[]{}, 142)});
        resetState();
    }

    /**
     * Clears only per-request references; sessionToken, plugin details, params and authInProgress
     * are left as they are.
     */
    private void resetState() {
        this.activity = null;
        this.callback = null;
        this.loginTask = null;
        AppInfoUtil.getInstance().clearResultCallback();
        AppInfoUtil.getInstance().clearPluginCallback();
    }

    public boolean isRemoteAvailable() {
        return DynamicClientHost.getInstance().isReady();
    }

    public Map<String, String> getParams() {
        return this.params;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    private void initRemote(Context context) {
        if (!isRemoteAvailable()) {
            this.loginTask = null;
            return;
        }
        int appVersionCode = Helpers.getAppVersionCode(context, StringDecoder.decode(new byte[]{}, 97));
        // The connection is opened with type 1, the version code read above and this object as
        // listener, so its result comes back to onTaskResult.
        this.loginTask = new PluginConnection(context, StringDecoder2.decode(new byte[]{}, 246), 1, appVersionCode, this);
        this.loginTask.start();
        CommandClient.getInstance().init(context);
    }

    /**
     * Chooses the route by client readiness alone; when the client is ready but no service is
     * bound, the command is dropped without a fallback.
     */
    public void sendCommand(String packageName, BaseCommand cmd) {
        if (isRemoteAvailable()) {
            sendRemoteCommand(packageName, cmd);
        } else {
            CommandClient.getInstance().sendCommandToServer(packageName, cmd);
        }
    }

    public boolean checkAbility(String packageName) {
        if (isRemoteAvailable()) {
            return checkRemoteAbility(packageName);
        }
        return CommandClient.getInstance().checkApkAbility(packageName);
    }

    private void sendRemoteCommand(String packageName, BaseCommand cmd) {
        try {
            if (getRemoteService() != null) {
                getRemoteService().doCommand(cmd.getCommandKey(), cmd.getJsonArg(), packageName, CommandClient.SDK_VERSION);
            }
        } catch (RemoteException e) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 77), e);
        }
    }

    /**
     * Returns false when no service is bound or the remote call throws.
     */
    private boolean checkRemoteAbility(String packageName) {
        try {
            if (getRemoteService() != null) {
                return getRemoteService().checkApkAbility(packageName, null, null);
            }
            return false;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    private ExecuteServiceAIDL getRemoteService() {
        PluginConnection pluginConnection = this.loginTask;
        if (pluginConnection != null && pluginConnection.getService() != null) {
            return this.loginTask.getService();
        }
        return null;
    }
}
