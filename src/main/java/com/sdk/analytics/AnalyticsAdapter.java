/*
 * Adapts AnalyticsProvider callbacks onto the AnalyticsManager singleton. Application and activity
 * lifecycle hooks map to init, first-launch, start-time and page start/stop calls. Level callbacks
 * become reportErrorEvent calls with a status code. The event overloads funnel into the
 * synchronized trackEvents. Payment, item, bonus, profile, player-level, debug, OpenGL and
 * eventValue callbacks have empty bodies, so calls to them record nothing.
 */
package com.sdk.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

import app.assets.secure.LogUtil;
import app.analytics.AnalyticsProvider;
import analytics.manager.AnalyticsManager;
import app.common.text.codec.decoder.StringDecoder2;

public class AnalyticsAdapter extends AnalyticsProvider {

    /**
     * Static synchronized, so it locks on the class. The event HashMap overload also locks on the
     * instance, so both locks are held on that path.
     */
    public static synchronized void trackEvents(String eventName, Map<String, Object> paramsMap) {
        AnalyticsManager.getInstance().recordEvent(eventName, paramsMap);
    }


    @Override
    public void applicationAttachBaseContext(Application application) {
        AnalyticsManager.getInstance().onAppInit(application);
    }

    @Override
    public void applicationOnCreate(Application application) {
        AnalyticsManager.getInstance().recordFirstLaunch();
    }

    @Override
    public void crashUpload(String eventName, HashMap<String, Object> paramsMap) {
        AnalyticsManager.getInstance().recordEventNow(eventName, paramsMap);
    }


    /**
     * An empty label makes the three-argument overload send the event with an empty parameter map.
     */
    @Override
    public void event(Context context, String event_name) {
        event(context, event_name, "");
    }

    /**
     * All three level callbacks share reportErrorEvent and differ in the first argument: -1 for
     * fail, 0 for start, 1 for finish. startLevel passes an empty gamemode.
     */
    @Override
    public void failLevel(String level, String gamemode) {
        AnalyticsManager.getInstance().reportErrorEvent(-1, level, gamemode);
    }

    @Override
    public void finishLevel(String level, String gamemode) {
        AnalyticsManager.getInstance().reportErrorEvent(1, level, gamemode);
    }

    @Override
    public boolean init(Context context) {
        AnalyticsManager.getInstance().init(context);
        return true;
    }

    @Override
    public void onCreate(Activity act) {
        AnalyticsManager.getInstance().markStartTime();
    }

    @Override
    public void onDestroy(Activity act) {
        AnalyticsManager.getInstance().startService();
    }


    /**
     * Pauses and resumes pair into page stop and start calls for the same activity.
     */
    @Override
    public void onPause(Activity act) {
        AnalyticsManager.getInstance().onPageStop(act);
    }

    @Override
    public void onResume(Activity act) {
        AnalyticsManager.getInstance().onPageStart(act);
    }


    @Override
    public void realTimeUpload(String eventName, HashMap<String, Object> paramsMap) {
        AnalyticsManager.getInstance().reportEvent(eventName, paramsMap);
    }


    @Override
    public void setAccountId(String account_id) {
        AnalyticsManager.getInstance().saveUserKey(account_id);
    }


    @Override
    public void startLevel(String level) {
        AnalyticsManager.getInstance().reportErrorEvent(0, level, "");
    }

    @Override
    public void trackCommonParameter(Map<String, Object> paramsMap) {
        AnalyticsManager.getInstance().setGlobalParams(paramsMap);
    }

    @Override
    public void trackCustomParameter(String paramsJsonStr) {
        AnalyticsManager.getInstance().setUserId(paramsJsonStr);
    }


    @Override
    public void setDebugMode(boolean debug) {

    }

    @Override
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void setPlayerLevel(int level) {

    }

    @Override
    public void profileSignIn(String provider) {

    }

    @Override
    public void profileSignIn(String provider, String userId) {

    }

    @Override
    public void profileSignOff() {

    }

    @Override
    public void pay(double cash, double coin, int source) {

    }

    @Override
    public void pay(double cash, String paySource, int coinAmount, double orderId, int channel) {

    }

    @Override
    public void buy(String item, int itemNum, double priceInCoin) {

    }

    @Override
    public void use(String item, int itemNum, double amountInCoin) {

    }

    @Override
    public void bonus(double coinAmount, int source) {

    }

    @Override
    public void bonus(String item, int itemNum, double amountInCoin, int source) {

    }

    @Override
    public void setOpenGLContext(GL10 context) {

    }


    @Override
    public void event(Context ctx, String event_name, String event_label) {
        try {
            HashMap<String, String> map = new HashMap<String, String>();
            if (!TextUtils.isEmpty(event_label)) {
                map.put(event_name, event_label);
            }
            event(ctx, event_name, map);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public void event(Context ctx, String event_name, HashMap<String, String> dicts) {
        synchronized (this) {
            try {
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.putAll(dicts);
                trackEvents(event_name, map);
            } catch (Throwable e) {
                e.printStackTrace();
                LogUtil.logInfoWithStack(StringDecoder2.decode(new byte[]{}, 26), StringDecoder2.decode(new byte[]{}, 108) + e);
            }
        }
    }



    @Override
    public void eventValue(Context ctx, String eventId, HashMap<String, String> params, int value) {

    }
}
