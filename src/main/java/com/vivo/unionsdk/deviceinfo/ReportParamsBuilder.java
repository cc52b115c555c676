/*
 * Builds a map of device, app, session and identifier values and posts it over HTTP to one of two
 * endpoints chosen by the report type. sendReport fills the caller's map through fillParams, which
 * ends by calling addIdentifiers, and then hands the map to HttpRequester. A lazily created
 * singleton holds the application context, a device id cached in memory and a Handler bound to its
 * own background HandlerThread. The first getInstance call must have a usable Context, because
 * both getDeviceId and the singleton depend on it.
 */
package com.vivo.unionsdk.deviceinfo;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.vivo.sdkplugin.registry.PluginRegistry;
import com.vivo.sdkplugin.registry.PluginInfo;
import com.vivo.unionsdk.SdkPreferences;
import com.vivo.unionsdk.open.IdInfo;
import com.vivo.unionsdk.auth.SdkConfig;
import com.vivo.unionsdk.network.HttpRequester;
import com.vivo.unionsdk.config.ConfigStore;
import com.vivo.unionsdk.config.OaidIdInfo;
import com.vivo.unionsdk.channel.ChannelInfoManager;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import textcodec.runtime.support.decoding.core.AltStringDecoder;
import app.common.text.codec.decoder.StringDecoder;

public class ReportParamsBuilder {

    /**
     * addIdentifiers adds no identifiers when the map's origin entry equals any value in this
     * list.
     */
    private static final List<String> blockedValues = new ArrayList<String>() {
        {
            add(AltStringDecoder.decode(new byte[]{}, 40));
            add(AltStringDecoder.decode(new byte[]{}, 199));
            add(AltStringDecoder.decode(new byte[]{}, 76));
            add(AltStringDecoder.decode(new byte[]{}, 93));
            add(StringDecoder.decode(new byte[]{}, 143));
            add(StringDecoder.decode(new byte[]{}, 177));
            add(StringDecoder.decode(new byte[]{}, 81));
            add(StringDecoder.decode(new byte[]{}, 103));
            add(StringDecoder.decode(new byte[]{}, 133));
            add(AltStringDecoder.decode(new byte[]{}, 212));
            add(StringDecoder.decode(new byte[]{}, 202));
            add(AltStringDecoder.decode(new byte[]{}, 48));
        }
    };
    /**
     * Holds the application context from getInstance, so the singleton never keeps an Activity
     * alive.
     */
    private Context context;
    /**
     * Filled lazily by getDeviceId and then reused for the life of the instance.
     */
    private String deviceId;
    private Handler handler;
    private static ReportParamsBuilder instance = null;

    /**
     * The thread is started before its looper is read, so the Handler is bound to that thread, and
     * work posted through getHandler runs off the caller's thread.
     */
    private ReportParamsBuilder(Context context) {
        this.context = context;
        HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, 155));
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    /**
     * The first caller's context creates the instance, and later calls ignore their context. The
     * static synchronized method and the inner block lock the same class monitor, and the lock is
     * reentrant, so the nesting cannot deadlock.
     */
    public static synchronized ReportParamsBuilder getInstance(Context context) {
        ReportParamsBuilder reportParamsBuilder;
        synchronized (ReportParamsBuilder.class) {
            if (instance == null) {
                instance = new ReportParamsBuilder(context.getApplicationContext());
            }
            reportParamsBuilder = instance;
        }
        return reportParamsBuilder;
    }

    public Handler getHandler() {
        return this.handler;
    }

    /**
     * The caller's map is changed in place and then sent. reportType 0 selects the first URL and
     * any other value selects the second. No callbacks are passed to the request.
     */
    public static void sendReport(HashMap<String, String> params, Context context, int reportType, String packageName,
                                  String sessionKey, String extra, boolean withChannel) {
        fillParams(params, context, reportType, packageName, sessionKey, extra, withChannel);
        HttpRequester.request(reportType == 0 ? AltStringDecoder.decode(new byte[]{}, 216) : StringDecoder.decode(new byte[]{}, 166), params, null, null);
    }

    /**
     * Looks for the id in memory, then in SdkPreferences, and only then creates a random UUID. A
     * new UUID is saved back so later runs reuse it instead of making a new one.
     */
    public String getDeviceId() {
        if (TextUtils.isEmpty(this.deviceId)) {
            this.deviceId = SdkPreferences.getInstance(this.context).getDeviceId();
            if (TextUtils.isEmpty(this.deviceId)) {
                this.deviceId = UUID.randomUUID().toString();
                SdkPreferences.getInstance(this.context).saveDeviceId(this.deviceId);
            }
        }
        return this.deviceId;
    }

    private static void fillParams(HashMap<String, String> params, Context context, int reportType, String packageName,
                                   String sessionKey, String extra, boolean withChannel) {
        if (params == null) {
            params = new HashMap<>();
        }
        // With no session key, the plugin registry is searched by package name. A match supplies
        // both the key and extra, replacing the extra argument. No match falls back to the
        // registry-wide session key and keeps extra as passed.
        if (TextUtils.isEmpty(sessionKey)) {
            PluginInfo pluginInfo = PluginRegistry.getInstance().findByPackage(packageName);
            if (pluginInfo != null) {
                sessionKey = pluginInfo.resolveKey();
                extra = pluginInfo.getExtra();
            } else {
                sessionKey = PluginRegistry.getInstance().getSessionKey();
            }
        }
        params.put(StringDecoder.decode(new byte[]{}, 245), Device.getProductName());
        params.put(AltStringDecoder.decode(new byte[]{}, 24), getInstance(context).getDeviceId());
        // This time and the Date below come from separate currentTimeMillis calls, so they may
        // differ by a few milliseconds.
        params.put(StringDecoder.decode(new byte[]{}, 229), String.valueOf(System.currentTimeMillis()));
        String dateKey = StringDecoder.decode(new byte[]{}, 86);
        // A failure while formatting the date is only logged, so the report goes on without this
        // entry.
        try {
            params.put(dateKey, String.valueOf(new Date(System.currentTimeMillis())));
        } catch (Throwable e) {
            LOG.i(AltStringDecoder.decode(new byte[]{}, 17), e.toString());
        }
        params.put(AltStringDecoder.decode(new byte[]{}, 237), Helpers.formatPackageVersion(context));
        params.put(StringDecoder.decode(new byte[]{}, 147), String.valueOf(reportType));
        params.put(StringDecoder.decode(new byte[]{}, 122), packageName);
        params.put(StringDecoder.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 234));
        params.put(StringDecoder.decode(new byte[]{}, 199), sessionKey);
        params.put(StringDecoder.decode(new byte[]{}, 142), extra);
        // The version code of one fixed package is reported only while SdkConfig is enabled.
        if (SdkConfig.getInstance().isEnabled()) {
            params.put(StringDecoder.decode(new byte[]{}, 216), "" + Helpers.getAppVersionCode(context, AltStringDecoder.decode(new byte[]{}, 90)));
        }
        params.put(StringDecoder.decode(new byte[]{}, 31), String.valueOf(Build.VERSION.SDK_INT));
        // The value is a fixed prefix followed by the dynamic client's info.
        StringBuilder sb2 = new StringBuilder();
        sb2.append(StringDecoder.decode(new byte[]{}, 210));
        sb2.append(com.vivo.unionsdk.dynamic.client.internal.DynamicClientManager.getInstance().getInfo());
        params.put(StringDecoder.decode(new byte[]{}, 136), sb2.toString());
        if (withChannel) {
            String channelInfo = ChannelInfoManager.getInstance().getChannelInfo();
            params.put(StringDecoder.decode(new byte[]{}, 227), channelInfo);
        }
        // Runs last because it reads entries already in the map, whether the caller put them there
        // or this method did.
        addIdentifiers(params, context);
    }

    /**
     * Has three outcomes. A blocked origin logs and returns at once. An origin outside the two
     * checked values, or any non-empty marker, leads to identifier collection. Anything else only
     * logs at the end.
     */
    public static void addIdentifiers(HashMap<String, String> params, Context context) {
        String origin = params.get(AltStringDecoder.decode(new byte[]{}, 246));
        if (!TextUtils.isEmpty(origin) && blockedValues.contains(origin)) {
            LOG.i(StringDecoder.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 37));
            return;
        }
        String marker = params.get(StringDecoder.decode(new byte[]{}, 7));
        // A non-empty marker forces collection even when the origin matches one of the two checked
        // values.
        if ((!TextUtils.equals(origin, AltStringDecoder.decode(new byte[]{}, 17))
                && !TextUtils.equals(origin, StringDecoder.decode(new byte[]{}, 162)))
                || !TextUtils.isEmpty(marker)) {
            int i = Build.VERSION.SDK_INT;
            // VAID and the extra id are read only on API 28 and above. When no id info is
            // returned, two entries are set to empty strings instead.
            if (i >= 28) {
                IdInfo deviceAvalidIds = Device.getDeviceAvalidIds(context);
                if (deviceAvalidIds != null) {
                    String vaid = deviceAvalidIds.getVaid();
                    params.put(StringDecoder.decode(new byte[]{}, 80), vaid);
                    // The extra id comes from OaidIdInfo when the object is of that type.
                    // Otherwise, or when it is empty, the value stored in ConfigStore is used,
                    // with "" as the default.
                    String storedId = (deviceAvalidIds instanceof OaidIdInfo) ? ((OaidIdInfo) deviceAvalidIds).getExtraId() : "";
                    if (TextUtils.isEmpty(storedId)) {
                        storedId = new ConfigStore(context).get(StringDecoder.decode(new byte[]{}, 107), "");
                    }
                    params.put(AltStringDecoder.decode(new byte[]{}, 225), storedId);
                } else {
                    params.put(AltStringDecoder.decode(new byte[]{}, 29), "");
                    params.put(StringDecoder.decode(new byte[]{}, 67), "");
                }
            }
            // IMEI is added only when the context is non-null, a default-preferences flag is true
            // (it defaults to false) and the API level is below 29.
            if (context != null && PreferenceManager.getDefaultSharedPreferences(context).getBoolean(AltStringDecoder.decode(new byte[]{}, 170), false) && i < 29) {
                params.put(AltStringDecoder.decode(new byte[]{}, 26), Device.getImei(context));
            }
            // Returning here skips the final log, which is meant only for the no-collection case.
            return;
        }
        LOG.i(AltStringDecoder.decode(new byte[]{}, 117), AltStringDecoder.decode(new byte[]{}, 43));
    }
}
