/*
 * Keeps a key/value configuration cached in a ConfigStore and refreshes it from the server no more
 * than once per stored interval. getInstance returns the single instance held by Holder. init must
 * run before any other method, because it creates the store, the listener list and the main-thread
 * Handler. checkUpdate queues the listener and decides, from the stored package list and the last
 * update time, whether to fetch; each branch calls notifyListeners either directly or from the
 * request's callbacks. requestUpdate's reply is parsed by ConfigParser and written to the store,
 * and on success the time is stamped in SwitchConfig.
 */
package com.vivo.unionsdk.config;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.unionsdk.ResourceLookup;
import com.vivo.unionsdk.SwitchConfig;
import com.vivo.unionsdk.auth.AccountCookieManager;
import com.vivo.unionsdk.network.DataLoadCallback;
import com.vivo.unionsdk.network.HttpRequester;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.network.ParsedData;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import com.vivo.unionsdk.utils.SdkStringDecoder;
import com.vivo.unionsdk.utils.SdkStringDecoder2;

public class ConfigManager {

    /**
     * Converts the stored interval, which is in minutes, to milliseconds; the default 60 minutes
     * becomes 3,600,000 ms.
     */
    private static long millisPerMinute = 60000L;
    private static long defaultIntervalMinutes = 60L;
    /**
     * Listeners waiting for the next notification; a Vector, so each individual add and clear call
     * is synchronized.
     */
    private List<UpdateListener> callbacks;
    private ConfigStore storage;
    private boolean loading;
    private Context context;
    private Handler handler;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return Holder.get();
    }

    public void init(Context context) {
        // The application context is kept, so the singleton never holds on to an Activity.
        this.context = context.getApplicationContext();
        storage = new ConfigStore(this.context);
        callbacks = new Vector<>();
        // A main-looper handler, so listener callbacks run on the UI thread whichever thread the
        // request finished on.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Reads straight from the store; before init, storage is null and this throws.
     */
    public String getConfig(String key, String defaultValue) {
        return storage.get(key, defaultValue);
    }

    public void checkUpdate(String packageName, UpdateListener listener) {
        LOG.i(SdkStringDecoder.decode(new byte[]{}, 90),
                SdkStringDecoder2.decode(new byte[]{}, 228) + packageName);
        // A null listener is accepted but not queued.
        if (listener != null) {
            callbacks.add(listener);
        }
        boolean skipUpdate = false;
        String lastPackage = storage.get(SdkStringDecoder2.decode(new byte[]{}, 192), "");
        // contains is a substring test on the stored string, so any package whose name occurs in
        // it skips the refresh. An empty or null package name never skips.
        if (!TextUtils.isEmpty(packageName) && lastPackage.contains(packageName)) {
            LOG.i(SdkStringDecoder.decode(new byte[]{}, 255),
                    SdkStringDecoder2.decode(new byte[]{}, 136));
            skipUpdate = true;
        }
        long lastUpdateTime = SwitchConfig.getInstance(context).getLastUpdateTime();
        // stays current while the refresh interval has not passed, otherwise falls back to skipUpdate
        boolean upToDate = skipUpdate;
        try {
            // A stored "30" gives 30 * 60000 = 1,800,000 ms, and the refresh is skipped while the
            // last update plus that amount is still in the future. A non-numeric value throws, is
            // logged, and leaves upToDate at skipUpdate.
            long updateInterval = Integer.parseInt(storage
                    .get(SdkStringDecoder2.decode(new byte[]{}, 51), String.valueOf(defaultIntervalMinutes)))
                    * millisPerMinute;
            LOG.i(SdkStringDecoder.decode(new byte[]{}, 85),
                    SdkStringDecoder2.decode(new byte[]{}, 216) + updateInterval);
            LOG.i(SdkStringDecoder.decode(new byte[]{}, 172),
                    SdkStringDecoder2.decode(new byte[]{}, 149) + lastUpdateTime);
            LOG.i(SdkStringDecoder2.decode(new byte[]{}, 126),
                    SdkStringDecoder.decode(new byte[]{}, 122) + System.currentTimeMillis());
            if (updateInterval + lastUpdateTime > System.currentTimeMillis()) {
                upToDate = true;
            }
        } catch (Exception e) {
            LOG.e(SdkStringDecoder2.decode(new byte[]{}, 43),
                    SdkStringDecoder2.decode(new byte[]{}, 232) + e);
        }

        // Fresh or skipped: queued listeners are notified against the cached config and no request
        // is made.
        if (upToDate) {
            notifyListeners();
            return;
        }
        // Stale but fetched before: listeners get the old config now while the request refreshes
        // the store. On the first run, with a time of 0, they wait for the request.
        if (lastUpdateTime != 0) {
            notifyListeners();
        }
        requestUpdate(packageName);
    }

    /**
     * Posting runs listeners on the main thread, and the clear afterwards means each queued
     * listener fires once; a later post then finds the queue empty.
     */
    private void notifyListeners() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (UpdateListener callback : callbacks) {
                    callback.onUpdated();
                }
                callbacks.clear();
            }
        });
    }

    private void requestUpdate(String packageName) {
        String configUrl = ResourceLookup.configUrl;
        HashMap<String, String> param = new HashMap<>();
        param.put(SdkStringDecoder2.decode(new byte[]{}, 149),
                SdkStringDecoder2.decode(new byte[]{}, 246));
        param.put(SdkStringDecoder2.decode(new byte[]{}, 195), packageName);
        param.put(SdkStringDecoder.decode(new byte[]{}, 34),
                SdkStringDecoder.decode(new byte[]{}, 196));
        // Only on API level 29 and above is an extra stored value, read through a new ConfigStore,
        // added to the request.
        if (Build.VERSION.SDK_INT >= 29) {
            String oaid = new ConfigStore(context).get(SdkStringDecoder.decode(new byte[]{}, 214), "");
            param.put(SdkStringDecoder.decode(new byte[]{}, 201), oaid);
        }
        String lastAccount = AccountCookieManager.getInstance(context).getLastAccount();
        param.put(SdkStringDecoder2.decode(new byte[]{}, 186), lastAccount);
        HttpRequester.request(configUrl, param, new DataLoadCallback() {
            @Override
            public void onDataLoadSucceeded(ParsedData parsedData) {
                // ConfigParser builds this String-to-String map.
                Map<String, String> config = (Map<String, String>) parsedData.getData();
                if (config != null) {
                    storage.putAll(config);
                }
                notifyListeners();
                // The timestamp is set only on success, so after a failure the next checkUpdate is
                // not held back by the interval.
                SwitchConfig.getInstance(context)
                        .setLastUpdateTime(System.currentTimeMillis());
                loading = false;
            }

            @Override
            public void onDataLoadFailed(LoadError loadError) {
                LOG.i(SdkStringDecoder2.decode(new byte[]{}, 246),
                        SdkStringDecoder.decode(new byte[]{}, 143) + loadError.toString());
                // Listeners are notified even on failure, against whatever config is already
                // stored.
                notifyListeners();
                loading = false;
            }
        }, new ConfigParser(context));
    }

    public static class Holder {

        /**
         * Holder is initialized only when get is first called, and JVM class initialization
         * creates exactly one instance even under concurrent calls.
         */
        private static final ConfigManager INSTANCE = new ConfigManager();

        public static ConfigManager get() {
            return INSTANCE;
        }
    }

    public interface UpdateListener {

        void onUpdated();
    }
}
