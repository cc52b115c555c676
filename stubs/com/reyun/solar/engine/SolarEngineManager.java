// Stand-in for the attribution/analytics SDK (outside code; its server is not rebuilt): keeps what it is handed in memory and the log, sends nothing, gets no attribution.
package com.reyun.solar.engine;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.reyun.solar.engine.infos.SECustomEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SolarEngineManager {
    /** Start refused: no app key. */
    static final int ERROR_NO_APP_KEY = 1;
    /** No attribution server answers here. */
    static final int ERROR_NO_ATTRIBUTION = 2;
    private static final SolarEngineManager INSTANCE = new SolarEngineManager();

    private final List<Object> events = new ArrayList<>();
    private String appKey;
    private String channel;
    private SolarEngineConfig config;
    private String distinctId;

    public static SolarEngineManager getInstance() {
        return INSTANCE;
    }

    public void preInit(Context context, String appKey) {
        this.appKey = appKey;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void initialize(Context context, String appKey, SolarEngineConfig config, OnInitializationCallback callback) {
        if (TextUtils.isEmpty(appKey)) {
            callback.onInitializationCompleted(ERROR_NO_APP_KEY);
            return;
        }
        this.appKey = appKey;
        this.config = config;
        if (distinctId == null) {
            distinctId = UUID.randomUUID().toString();
        }
        callback.onInitializationCompleted(0);
        // The attribution failure is reported on the calling thread right after the start
        // callback, whereas the real SDK asks its server for attribution and answers later.
        if (config.attributionListener != null) {
            config.attributionListener.onAttributionFail(ERROR_NO_ATTRIBUTION);
        }
    }

    public String getDistinctId() {
        return distinctId;
    }

    /** The attribution got from the server: none here. */
    public JSONObject getAttribution() {
        return null;
    }

    public void track(SECustomEventModel event) {
        keep(event);
    }

    public void trackAppRegister(SERegisterEventModel event) {
        keep(event);
    }

    public void trackPurchase(SEPurchaseEventModel event) {
        keep(event);
    }

    private synchronized void keep(Object event) {
        events.add(event);
        if (config != null && config.logEnabled) {
            Log.i("SolarEngine", event.getClass().getSimpleName() + " (" + channel + ")");
        }
    }
}
