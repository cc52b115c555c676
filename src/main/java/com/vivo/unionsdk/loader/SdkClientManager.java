/*
 * Coordinates SDK start-up: initialize prepares configuration, builds a dynamic proxy for
 * ISdkClient, may install a process-wide HTTPS hostname verifier, and asks SdkClientLoader to load
 * the real client. Calls made on the proxy are wrapped as ReflectCall objects and queued in a
 * CallQueue rather than run directly, with some method names first checked for repeated calls or
 * triggering privacy configuration and a device-id lookup. When loading succeeds,
 * ClientLoadedListener stores the loaded clients, records timings in a StabilityRecord and hands a
 * DelayedInitCallback to a UiInitRunnable run on the UI thread. One instance is held by Holder,
 * and public static accessors expose its private fields to the nested listener and to callers.
 */
package com.vivo.unionsdk.loader;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.unionsdk.auth.SdkConfig;
import com.vivo.unionsdk.activity.ActivityStateTracker;
import com.vivo.unionsdk.check.SdkBootstrap;
import com.vivo.unionsdk.config.ConfigManager;
import com.vivo.unionsdk.deviceinfo.ReportHelper;
import com.vivo.unionsdk.dynamic.stability.CrashReporter;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter.StabilityRecord;
import com.vivo.unionsdk.hostverify.SslHostnameVerifier;
import com.vivo.unionsdk.open.MiitIds;
import com.vivo.unionsdk.open.SdkInitCallback;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.sdk.call.CallQueue;
import com.vivo.unionsdk.sdk.call.ReflectCall;
import com.vivo.unionsdk.utils.DoubleCallInterceptor;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class SdkClientManager {

    /**
     * Names whose proxied calls are first passed to DoubleCallInterceptor; a call it intercepts is
     * logged and dropped before it reaches the queue.
     */
    private static final Set<String> baseMethodNames = new HashSet<>();
    /**
     * Delegate used by the installed default verifier for any host not on the configured reject
     * list.
     */
    private final HostnameVerifier hostnameVerifier = new SslHostnameVerifier(false);
    /**
     * Collects values from putConfig and VivoConfigInfo.appendToMap and is handed to the CallQueue
     * in initWithConfig; putConfig replaces any value already stored under a key.
     */
    private final Map<String, String> configMap = new HashMap<>();
    private final CallQueue dynamicLoader = new CallQueue();
    /**
     * Registered in initialize and kept until collectActivityInfo unregisters it and sets it to
     * null, after which later collections return an empty SparseArray and a later initialize skips
     * registration.
     */
    private ActivityStateTracker activityCollector = new ActivityStateTracker();

    static {
        baseMethodNames.add(StringDecoder2.decrypt(new byte[]{}, 117));

        baseMethodNames.add(StringDecoder.decode(new byte[]{}, 74));

        baseMethodNames.add(StringDecoder2.decrypt(new byte[]{}, 99));

    }

    /**
     * Calls whose names are in this set trigger MiitIds.getDeviceAvalidIds with the stored
     * application context before being queued.
     */
    private static final Set<String> allMethodNames = new HashSet<>();

    static {
        // Static blocks run in textual order, so the base set is already filled here and every
        // base name also counts as a full name.
        allMethodNames.addAll(baseMethodNames);

        allMethodNames.add(StringDecoder2.decrypt(new byte[]{}, 156));

        allMethodNames.add(StringDecoder2.decrypt(new byte[]{}, 183));

        allMethodNames.add(StringDecoder.decode(new byte[]{}, 100));

    }

    private Context appContext;
    /**
     * Set by ClientLoadedListener; while null, getClientClassLoader falls back to this class's
     * loader and each proxied call logs a warning.
     */
    private ISdkClient client;
    private ISdkClient proxyClient;
    /**
     * Taken from SdkClientLoader.getClient once loading succeeds, so initWithConfig called before
     * that hands null to the queue.
     */
    private ISdkClient dynamicClient;
    private SdkInitCallback initCallback;

    /**
     * Stays 1 until initialize copies the value from VivoConfigInfo; the proxy reuses it when it
     * reconfigures SdkConfig.
     */
    private int appType = 1;

    private SdkClientManager() {

    }

    public static SdkClientManager getInstance() {
        return Holder.getInstance();
    }

    /**
     * initialize calls this before loading the client, so the proxy exists and can queue calls
     * while the client is still missing.
     */
    public ISdkClient getProxyClient() {
        if (proxyClient == null) {
            proxyClient = createProxyClient();
        }
        return proxyClient;
    }

    public ClassLoader getClientClassLoader() {
        if (client == null) {
            return SdkClientManager.class.getClassLoader();
        }
        return client.getClass().getClassLoader();
    }

    private ISdkClient createProxyClient() {
        final InvocationHandler handler = new InvocationHandler() {

            @Override
            public Object invoke(Object target, Method method, Object[] args) {
                if (baseMethodNames.contains(method.getName())) {
                    // The check uses the full generic signature, so overloads sharing a name are
                    // tracked separately.
                    if (DoubleCallInterceptor.intercept(method.toGenericString())) {
                        String info = StringDecoder2.decrypt(new byte[]{}, 95) + method.toGenericString();
                        LOG.e(StringDecoder2.decrypt(new byte[]{}, 205), info);
                        return null;
                    }
                }
                String info = (StringDecoder2.decrypt(new byte[]{}, 14) + method.toGenericString())
                  + StringDecoder2.decrypt(new byte[]{}, 119) + Helpers.isDynamicEnv();
                LOG.d(StringDecoder2.decrypt(new byte[]{}, 97), info);

                String methodName = method.getName();
                // For one decoded method name, SdkConfig is reconfigured with privacy passed as
                // true and the stored app type.
                if (TextUtils.equals(StringDecoder.decode(new byte[]{}, 122), methodName)) {
                    SdkConfig config = SdkConfig.getInstance();
                    config.configure(true, appType);
                }
                if (allMethodNames.contains(method.getName())) {
                    MiitIds.getDeviceAvalidIds(appContext);
                }
                // Every call is queued for the dynamically loaded client
                ReflectCall call = new ReflectCall(method, args);
                dynamicLoader.enqueue(call);
                // The call has already been queued at this point, so a missing client only
                // produces a warning.
                if (client == null) {
                    String info1 = StringDecoder2.decrypt(new byte[]{}, 249) + method.toGenericString();
                    LOG.w(StringDecoder2.decrypt(new byte[]{}, 72), info1);
                }
                // Every path returns null, so no result from the loaded client reaches the caller
                // through this proxy.
                return null;
            }
        };

        // The proxy implements only ISdkClient and is defined in this class's own loader, not the
        // loaded client's.
        return (ISdkClient) Proxy.newProxyInstance(SdkClientManager.class.getClassLoader(),
                new Class<?>[] {ISdkClient.class}, handler);
    }

    private void setupHostnameVerifier(Context context) {
        try {
            // Skips installation when this config value equals a decoded marker; ConfigManager
            // must have been initialised first, which initialize does before calling here.
            String hasSetHostnames = ConfigManager.getInstance().getConfig(
                    StringDecoder2.decrypt(new byte[]{}, 147),
                    StringDecoder.decode(new byte[]{}, 179));
            if (TextUtils.equals(hasSetHostnames,
                    StringDecoder2.decrypt(new byte[]{}, 208))) {
                return;
            }
            // Only applies to the packages listed in the config
            String specifiedPackages = ConfigManager.getInstance().getConfig(
                    StringDecoder.decode(new byte[]{}, 39),
                    "");
            // The check is a substring match: with a list of "com.ab,com.c", package "com.a" also
            // passes because it appears inside "com.ab".
            if (!specifiedPackages.contains(context.getPackageName())) {
                return;
            }
            String hostSet = ConfigManager.getInstance().getConfig(
                    StringDecoder2.decrypt(new byte[]{}, 116),
                    "");

            final String hostnames = hostSet;
            // Replaces the default verifier for every HttpsURLConnection in the process; the host
            // list is captured once here, so later config changes do not affect it.
            HttpsURLConnection.setDefaultHostnameVerifier(new HostnameVerifier() {

                @Override
                public boolean verify(String hostname, SSLSession session) {
                    // Hosts from the configured list are rejected
                    if (!TextUtils.isEmpty(hostnames) && hostnames.contains(hostname)) {
                        LOG.e(StringDecoder.decode(new byte[]{}, 123),
                                StringDecoder2.decrypt(new byte[]{}, 71));
                        return false;
                    }
                    boolean verify = false;
                    try {
                        verify = getHostnameVerifier(SdkClientManager.this).verify(hostname, session);
                    } catch (Exception e) {
                        // A failing verifier leaves the host unverified
                        verify = false;
                    }
                    return verify;
                }
            });

        } catch (Exception e) {
            LOG.e(StringDecoder.decode(new byte[]{}, 233),
                    StringDecoder.decode(new byte[]{}, 157), e);
        }
    }


    /**
     * The order matters: ConfigManager is initialised before setupHostnameVerifier reads it,
     * appContext is stored before the proxy may use it for MiitIds, and the proxy is built before
     * loading starts so early calls are queued.
     */
    public void initialize(Context context, String openId, VivoConfigInfo configInfo) {
        SdkBootstrap.verifySdkInterfaces();
        ConfigManager.getInstance().init(context);
        StabilityRecord baseRecord = new StabilityRecord();
        long start = System.currentTimeMillis();

        appContext = context.getApplicationContext();

        CrashReporter.getInstance().init(context);

        if (activityCollector != null) {
            activityCollector.register(context);
        }

        // The app type is stored on the manager as well as given to SdkConfig, so later proxy
        // reconfiguration reuses the same value.
        configInfo.appendToMap(configMap);

        appType = configInfo.getAppType();

        SdkConfig config = SdkConfig.getInstance();
        config.configure(configInfo.isPassPrivacy(), configInfo.getAppType());

        getProxyClient();
        setupHostnameVerifier(context);

        final SdkClientLoader sdkClientLoader = new SdkClientLoader();
        // The listener receives the same record and start time, so clientLoadTime in
        // onClientLoaded is measured from the start of initialize.
        sdkClientLoader.loadClient(context, new ClientLoadedListener(this, sdkClientLoader, baseRecord, start,
                context, openId, configInfo),
                configInfo.getAppType());
        // setupTime covers only the time until loadClient returns here.
        baseRecord.setupTime = System.currentTimeMillis() - start;
    }

    public void setInitCallback(SdkInitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public void putConfig(String key, String value) {
        configMap.put(key, value);
    }

    /**
     * Passes the dynamic client as it is now, null if loading has not finished; the inline
     * callback only logs, while the caller's own callback from info is passed separately.
     */
    public void initWithConfig(Context context, String openId, VivoConfigInfo info) {
        info.appendToMap(configMap);
        dynamicLoader.init(dynamicClient, context, openId, configMap, new SdkInitCallback()
        {
            @Override
            public void onInitFinished() {
                LOG.i(StringDecoder.decode(new byte[]{}, 133), StringDecoder2.decrypt(new byte[]{}, 75));
            }
        }, info.getInitCallback());
    }

    public void reportInfo(Context context, String openId, String token) {
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decrypt(new byte[]{}, 228), StringDecoder2.decrypt(new byte[]{}, 47));
        params.put(StringDecoder.decode(new byte[]{}, 41), openId);
        params.put(StringDecoder.decode(new byte[]{}, 78), token);
        // The value sent under this key is one of two decoded constants, chosen by whether openId
        // equals a third decoded constant.
        params.put(StringDecoder.decode(new byte[]{}, 108),
                TextUtils.equals(StringDecoder2.decrypt(new byte[]{}, 190), openId) ?
                        StringDecoder2.decrypt(new byte[]{}, 137) : StringDecoder.decode(new byte[]{}, 30));
        ReportHelper.reportData(params, context);
    }

    /**
     * Works once: the tracker is unregistered and dropped, so each later call returns a new empty
     * SparseArray.
     */
    public SparseArray<ActivityInfo> collectActivityInfo(Context context) {
        if (activityCollector == null) {
            return new SparseArray<ActivityInfo>();
        }
        activityCollector.unregister(context);
        SparseArray<ActivityInfo> result = activityCollector.getActivityInfos();
        activityCollector = null;
        return result;
    }

    /**
     * Carries everything initialize had in scope into the loader callback; extra holds the openId
     * passed to initialize.
     */
    public static class ClientLoadedListener implements SdkClientLoader.ClientCallback {
        public final SdkClientManager manager;
        public final SdkClientLoader loader;
        public final StabilityRecord record;
        public final long startMillis;
        public final Context context;
        public final String extra;
        public final VivoConfigInfo info;

        @Override
        public void onClientLoaded(final ISdkClient sdkClient, int version) {
            String info = StringDecoder2.decrypt(new byte[]{}, 31) + sdkClient.getClass().getClassLoader();
            LOG.d(StringDecoder2.decrypt(new byte[]{}, 181), info);
            // The loaded client is stored first so getClientClassLoader and the proxy's warning
            // check see it before the timing and reporting steps run.
            SdkClientManager.setSdkClient(manager, sdkClient);
            SdkClientManager.setDynamicClient(manager, loader.getClient());
            record.clientLoadTime = System.currentTimeMillis() - startMillis;
            // A new start is taken here, so initFinishTime later covers the StabilityReporter call
            // and the UI-thread work but not client loading.
            long start = System.currentTimeMillis();
            StabilityReporter.report(context, version, record);

            ThreadUtils.runOnUiThread(new UiInitRunnable(
            this, new DelayedInitCallback(this, start)));

        }

        public ClientLoadedListener(SdkClientManager manager, SdkClientLoader loader,
                                    StabilityRecord record, long startMillis, Context context, String extra, VivoConfigInfo info) {
            this.manager = manager;
            this.loader = loader;
            this.record = record;
            this.startMillis = startMillis;
            this.context = context;
            this.extra = extra;
            this.info = info;
        }

        /**
         * Finishes timing by forwarding to the caller's SdkInitCallback if one was set, then logs
         * the whole record.
         */
        public static class DelayedInitCallback implements SdkInitCallback {

            public final ClientLoadedListener listener;
            public final long startTime;

            public DelayedInitCallback(ClientLoadedListener listener, long startTime) {
                this.listener = listener;
                this.startTime = startTime;
            }

            @Override
            public void onInitFinished() {
                // The caller's callback is optional; with none set, only the timing is recorded
                // and logged.
                if (SdkClientManager.getInitCallback(listener.manager) != null) {
                    SdkClientManager.getInitCallback(listener.manager).onInitFinished();
                }
                listener.record.initFinishTime = System.currentTimeMillis() - startTime;
                String info = StringDecoder.decode(new byte[]{}, 62) + String.valueOf(listener.record);
                LOG.d(StringDecoder.decode(new byte[]{}, 101), info);
            }
        }
    }

    /**
     * The instance is created when Holder is first initialised, which the JVM does once, on the
     * first getInstance call.
     */
    public static class Holder {
        private static final SdkClientManager instance = new SdkClientManager();

        public static SdkClientManager getInstance() {
            return Holder.instance;
        }
    }

    public static Set getBaseMethodNames() {
        return baseMethodNames;
    }

    public static Set getAllMethodNames() {
        return allMethodNames;
    }

    /**
     * Used by the installed default verifier to reach the delegate for hosts that are not
     * rejected.
     */
    public static HostnameVerifier getHostnameVerifier(SdkClientManager object) {
        return object.hostnameVerifier;
    }

    public static Context getAppContext(SdkClientManager object) {
        return object.appContext;
    }

    /**
     * Returns the argument it stored, so a caller can store and use the client in one expression.
     */
    public static ISdkClient setSdkClient(SdkClientManager object, ISdkClient intObject) {
        object.client = intObject;
        return intObject;
    }

    public static ISdkClient getSdkClient(SdkClientManager object) {
        return object.client;
    }

    public static SdkInitCallback getInitCallback(SdkClientManager object) {
        return object.initCallback;
    }

    public static CallQueue getDynamicLoader(SdkClientManager object) {
        return object.dynamicLoader;
    }

    public static ISdkClient setDynamicClient(SdkClientManager object, ISdkClient intObject) {
        object.dynamicClient = intObject;
        return intObject;
    }

    /**
     * Returns the live map rather than a copy, so entries added through it are seen by
     * initWithConfig.
     */
    public static Map getConfigMap(SdkClientManager object) {
        return object.configMap;
    }

    public static int getAppType(SdkClientManager object) {
        return object.appType;
    }
}
