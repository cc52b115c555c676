/*
 * Connects a host stats framework to the SolarEngine SDK. init registers an error handler that,
 * when the error is empty or one specific value, pre-initializes and then initializes the SDK with
 * an app key. It also registers a callback that routes events for one platform into handleEvent.
 * handleEvent queues names in pendingEvents until the initialization callback sets initialized,
 * then tracks them directly, and sends each name once to ServiceRegistry.logger. Attribution
 * results go through handleAttribution, which stores accepted fields in preferences, reports
 * session state and fires the static finishCallback.
 */
package com.bradavel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.reyun.solar.engine.OnAttributionListener;
import com.reyun.solar.engine.OnInitializationCallback;
import com.reyun.solar.engine.SolarEngineConfig;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SECustomEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;
import com.rentatec.agh.xxy.wqe.xxx.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.sdk.core.base.registry.callback.AdminEvent;
import app.assets.secure.PrefsStore2;
import app.assets.secure.LogUtil;
import app.assets.secure.SettingsReader;
import app.assets.secure.StringConstants;
import app.bootstrap.SdkCore;
import app.messaging.registry.ServiceRegistry;
import analytics.events.StatsManager;
import analytics.events.PlatformSdkBase;
import app.device.report.ErrorCallback;
import app.device.report.ValueCallback;
import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

import org.json.JSONObject;

public class riceom extends PlatformSdkBase {
    /**
     * Static, so it is shared by every instance; it is invoked after attribution is handled, when
     * attribution fails with no cached result, or at once in initSdk when a stored flag is already
     * true.
     */
    private static AdminEvent finishCallback;
    public static final String TAG = null;
    /**
     * Set to true only inside the initialization callback on success and never reset, so events
     * queue for as long as initialization has not succeeded.
     */
    public boolean initialized = false;
    /**
     * Holds event names that arrive before initialized is true; the successful initialization
     * callback replays and then clears them.
     */
    private List<String> pendingEvents = new ArrayList<>();


    /**
     * Chooses one of three SolarEngine calls by comparing the name case-insensitively: a register
     * event, a purchase, or a custom event with no properties. Any Throwable, including the one
     * from a null name at equalsIgnoreCase, is caught and printed, so callers never see a failure.
     */
    private void trackEvent2(String eventName) {
        String tag = StringDecoder.decode(new byte[]{}, 136);
        try {
            LogUtil.logInfo(tag, StringDecoder2.decode(new byte[]{}, 250) + eventName);
            if (eventName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 92))) {
                SERegisterEventModel register = new SERegisterEventModel(StringDecoder.decode(new byte[]{}, 10), StringDecoder.decode(new byte[]{}, 38), null);
                SolarEngineManager.getInstance().trackAppRegister(register);
            } else if (eventName.equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 46))) {
                // The purchase is built from fixed values: an amount of 1.0, two int arguments of
                // 1 and one decoded string, with the rest empty or null.
                SEPurchaseEventModel purchase = new SEPurchaseEventModel("", 1.0, StringDecoder2.decode(new byte[]{}, 63), "", "", "", 1, 1, "", null);
                SolarEngineManager.getInstance().trackPurchase(purchase);
            } else {
                SECustomEventModel event = new SECustomEventModel(eventName, null, null);
                SolarEngineManager.getInstance().track(event);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Used to vet attribution fields before they are stored, and returns false for null or empty
     * input. A name with the decoded prefix has exactly its first character dropped before the
     * rest is matched; any other name is matched whole. String.matches needs the entire string to
     * fit the pattern.
     */
    private boolean isValidEvent(String eventName) {
        if (!TextUtils.isEmpty(eventName)) {
            if (eventName.startsWith(StringDecoder2.decode(new byte[]{}, 162))) {
                if (eventName.substring(1, eventName.length()).matches(StringDecoder.decode(new byte[]{}, 215))) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return eventName.matches(StringDecoder2.decode(new byte[]{}, 70)) ? true : false;
            }
        } else {
            return false;
        }
    }

    public static AdminEvent getFinishCallback() {
        return finishCallback;
    }

    public static void setFinishCallback(AdminEvent finish) {
        finishCallback = finish;
    }

    /**
     * These static forwarders call the private instance methods on the given instance; the
     * anonymous callbacks in this class reach them through riceom.this.
     */
    public static void initSdkFrom(riceom channelInter, Context ctx, String appkey) {
        channelInter.initSdk(ctx, appkey);
    }

    public static void reportEventFrom(riceom channelInter, String eventName) {
        channelInter.reportEvent(eventName);
    }

    public static void trackEventFrom(riceom channelInter, String eventName) {
        channelInter.trackEvent2(eventName);
    }

    /**
     * Returns the live list rather than a copy, so clearing the result empties the queue itself.
     */
    public static List getPendingEvents(riceom channelInter) {
        return channelInter.pendingEvents;
    }

    // Sends each event once to the registered logger; a prefs flag marks events already sent.
    private void reportEvent(String eventName) {
        // Any of these four names returns here before the once-only flag is checked or written, so
        // they never reach the logger.
        if (StringDecoder.decode(new byte[]{}, 17).equals(eventName) || StringDecoder.decode(new byte[]{}, 210).equals(eventName) || StringDecoder2.decode(new byte[]{}, 91).equals(eventName) || StringDecoder2.decode(new byte[]{}, 22).equals(eventName)) {
            LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 249), StringDecoder2.decode(new byte[]{}, 95));
            return;
        }
        // The flag key is a prefix plus the event name, so each distinct name gets its own
        // once-only flag.
        String ruleName = StringDecoder2.decode(new byte[]{}, 84) + eventName;
        if (PrefsStore2.getBoolean(ruleName, false)) {
            LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 124), eventName + StringDecoder.decode(new byte[]{}, 254));
            return;
        }
        // With no logger registered, the flag stays unset and the same name is tried again on its
        // next call.
        if (ServiceRegistry.logger != null) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(StringDecoder.decode(new byte[]{}, 89), eventName);
            String baseUrl = Utils.getStoredNetworkKey();
            hashMap.put(StringDecoder.decode(new byte[]{}, 236), baseUrl);
            String path = Utils.getStoredVersionTag();
            hashMap.put(StringDecoder2.decode(new byte[]{}, 62), path);
            String channelId = Utils.getStoredAndroidIdCheck();
            hashMap.put(StringDecoder2.decode(new byte[]{}, 99), channelId);
            String adsSdk2Name = Utils.getStoredAdIdValue();
            hashMap.put(StringDecoder.decode(new byte[]{}, 250), adsSdk2Name);
            ServiceRegistry.logger.logEvent(SdkCore.getSharedInstance().getCurrentContext(), StringDecoder.decode(new byte[]{}, 105), hashMap);
            // The flag is written only after logEvent returns; if logEvent throws, it stays false
            // and the exception goes to the caller.
            PrefsStore2.putBoolean(ruleName, true);
        }
    }

    /**
     * Sets the SolarEngine channel to the device identity and builds a config with logging and 2G
     * reporting. The attribution listener is attached only while a stored flag is false; otherwise
     * finishCallback fires at once. Then it starts initialization.
     */
    private void initSdk(Context ctx, String appkey) {
        String channle = Utils.getDeviceIdentity();
        SolarEngineManager.getInstance().setChannel(channle);
        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 158) + channle);
        // Debug mode only when the stored count is exactly 1; a count of 0 or 2 gives false.
        boolean isDebugModel = Utils.getStoredCount() == 1;
        LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 0), StringDecoder2.decode(new byte[]{}, 255) + isDebugModel);
        SolarEngineConfig config = new SolarEngineConfig.Builder().logEnabled().enable2GReporting(true).isDebugModel(isDebugModel).build();
        if (!PrefsStore2.getBoolean(StringDecoder2.decode(new byte[]{}, 32), false)) {
            // The listener goes into the config before initialize is called, so the SDK has it
            // from the start.
            config.setOnAttributionListener(new OnAttributionListener() {
                @Override
                public void onAttributionFail(int code) {
                    // On failure it falls back to any attribution the SDK already holds; if that
                    // exists it is handled like a success, otherwise only finishCallback runs and
                    // nothing is stored.
                    LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 196) + code);
                    JSONObject obj = SolarEngineManager.getInstance().getAttribution();
                    LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 53), StringDecoder2.decode(new byte[]{}, 155) + obj);
                    if (obj != null) {
                        handleAttributionFrom(riceom.this, obj);
                    } else if (riceom.getFinishCallback() != null) {
                        riceom.getFinishCallback().onFinish();
                    }
                }

                @Override
                public void onAttributionSuccess(JSONObject json) {
                    LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 160) + json);
                    handleAttributionFrom(riceom.this, json);
                }
            });
        } else if (finishCallback != null) {
            finishCallback.onFinish();
        }
        SolarEngineManager.getInstance().initialize(ctx, appkey, config, new OnInitializationCallback() {
            @Override
            public void onInitializationCompleted(int errCod) {
                // Only code 0 counts as success; any other code is just logged, initialized stays
                // false, and events keep queuing.
                if (errCod == 0) {
                    // Goes through reportEvent, so this start event is sent to the logger at most
                    // once per install flag.
                    reportEventFrom(riceom.this, StringDecoder.decode(new byte[]{}, 62));
                    // Set before the queue is drained, so events arriving from now on go straight
                    // to trackEvent2.
                    initialized = true;
                    String distinctId = SolarEngineManager.getInstance().getDistinctId();
                    LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 185), StringDecoder.decode(new byte[]{}, 242) + errCod + StringDecoder.decode(new byte[]{}, 220) + distinctId);
                    // Flush the events queued before initialization finished
                    if (riceom.getPendingEvents(riceom.this) != null && riceom.getPendingEvents(riceom.this).size() > 0) {
                        // Replays through trackEvent2 only; handleEvent already called reportEvent
                        // for each name when it was queued.
                        for (String event : (List<String>) riceom.getPendingEvents(riceom.this)) {
                            riceom.trackEventFrom(riceom.this, event);
                        }
                        riceom.getPendingEvents(riceom.this).clear();
                    }
                } else {
                    LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 88), StringDecoder2.decode(new byte[]{}, 169) + errCod);
                }
            }
        });
    }

    public static void handleEventFrom(riceom channelInter, String eventName) {
        channelInter.handleEvent(eventName);
    }

    /**
     * optString gives an empty string for a missing key. Three fields are stored only if
     * isValidEvent accepts them; then an int flag is set, the session state is reported,
     * finishCallback fires and a boolean flag is written. Any Throwable is caught and logged.
     */
    private void handleAttribution(JSONObject json) {
        try {
            // json.toString() runs before the null check, so a null argument lands in the catch
            // block below.
            LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 228) + json.toString());
            if (json != null) {

                String sessionId = json.optString(StringDecoder.decode(new byte[]{}, 104));
                String channel = json.optString(StringDecoder2.decode(new byte[]{}, 157));
                String adGroup = json.optString(StringDecoder.decode(new byte[]{}, 157));
                String creativeId = json.optString(StringDecoder.decode(new byte[]{}, 82));
                String createStr = json.optString(StringDecoder2.decode(new byte[]{}, 184));
                // TextUtils.equals accepts null, so an absent or empty value is simply left as it
                // is.
                if (TextUtils.equals(StringDecoder2.decode(new byte[]{}, 148), createStr)) {
                    createStr = StringDecoder.decode(new byte[]{}, 76);
                }

                if (isValidEvent(adGroup)) {
                    PrefsStore2.putString(StringConstants.AD_GROUP_KEY, adGroup);
                }

                if (isValidEvent(creativeId)) {
                    PrefsStore2.putString(StringConstants.CREATIVE_ID_KEY, creativeId);
                }

                if (isValidEvent(channel)) {
                    PrefsStore2.putString(StringConstants.CHANNEL_KEY, channel);
                }

                PrefsStore2.putInt(StringDecoder.decode(new byte[]{}, 198), 1);
                LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 40));
                // The third argument is always 0 here.
                SdkCore.getSharedInstance().reportSessionState(createStr, sessionId, 0);
                // The callback fires before the boolean flag below is written; if it throws, the
                // flag stays unset.
                if (finishCallback != null) {
                    finishCallback.onFinish();
                    LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 104), StringDecoder2.decode(new byte[]{}, 25));
                }
                PrefsStore2.putBoolean(StringDecoder.decode(new byte[]{}, 15), true);
            }
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtil.logMessage(StringDecoder.decode(new byte[]{}, 70), StringDecoder2.decode(new byte[]{}, 49) + t);
        }
    }

    // Queues events until the SDK has finished initializing, then reports them.
    private void handleEvent(String eventName) {
        // One special name is handled at most once: if the stored int is non-zero it is dropped;
        // otherwise it is renamed and a stored int is set to 1 before it is queued or tracked.
        if (eventName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 86))) {
            if (PrefsStore2.getInt(StringDecoder2.decode(new byte[]{}, 49), 0) != 0) {
                LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 150), StringDecoder.decode(new byte[]{}, 150));
                return;
            }
            eventName = StringDecoder.decode(new byte[]{}, 2);
            PrefsStore2.putInt(StringDecoder.decode(new byte[]{}, 234), 1);
        }
        if (!initialized) {
            if (pendingEvents != null) {
                pendingEvents.add(eventName);
            }
        } else {
            trackEvent2(eventName);
        }
        // Runs in both branches, so the logger gets the event right away, even while SolarEngine
        // tracking is still queued.
        reportEvent(eventName);
    }

    public static void handleAttributionFrom(riceom channelInter, JSONObject json) {
        channelInter.handleAttribution(json);
    }

    /**
     * Payments are not forwarded to SolarEngine; this method and the other pay overload do
     * nothing.
     */
    @Override
    public void pay(double payrmb, double arg1, int arg2) {
    }

    @Override
    public void pay(double payrmb, String arg1, int arg2, double arg3, int arg4) {
    }

    /**
     * Activity lifecycle callbacks are empty; this class needs none of them.
     */
    @Override
    public void onCreate(Activity act) {
    }

    @Override
    public void onResume(Activity act) {
    }

    @Override
    public void onPause(Activity act) {
    }

    @Override
    public void onDestroy(Activity act) {
    }

    @Override
    public void onActivityResult(Activity activity, int arg1, int arg2, Intent arg3) {
    }

    /**
     * These event overloads do nothing; events reach this class through the StatsManager callback
     * registered in init.
     */
    @Override
    public void event(Context ctx, String eventTag) {
    }

    @Override
    public void event(Context ctx, String eventTag, HashMap<String, String> para) {
    }

    @Override
    public void event(Context ctx, String event, String parameterValue) {
    }

    /**
     * Returns true as soon as the handlers are registered, whether or not SDK initialization later
     * happens.
     */
    @Override
    public boolean init(Context context) {
        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 126), StringDecoder.decode(new byte[]{}, 12));
        Utils.putJsonValue(StringDecoder2.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 6));
        StatsManager.sharedInstance().registerHandler(new ErrorCallback() {
            @Override
            public void onError(String error) {
                LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 199), StringDecoder2.decode(new byte[]{}, 99) + error);
                // Initialization runs only for a null or empty error or one specific value; any
                // other error is only logged.
                if (TextUtils.isEmpty(error) || TextUtils.equals(StringDecoder2.decode(new byte[]{}, 95), error)) {
                    String appKey = SettingsReader.getMetaData(SdkCore.getSharedInstance().getCurrentContext(), StringDecoder2.decode(new byte[]{}, 74));
                    // preInit is called with the same key before initSdk starts the full
                    // initialization.
                    SolarEngineManager.getInstance().preInit(context, appKey);
                    LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 181), StringDecoder.decode(new byte[]{}, 164) + appKey);
                    initSdkFrom(riceom.this, context, appKey);
                }
            }
        });
        StatsManager.sharedInstance().registerCallback(StringDecoder.decode(new byte[]{}, 92), new ValueCallback() {
            @Override
            public void onCallBack(String platform, String event) {
                LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 47), StringDecoder2.decode(new byte[]{}, 239) + platform + StringDecoder2.decode(new byte[]{}, 164) + event);
                // Only events for one decoded platform name are routed; others are logged and
                // ignored.
                if (platform.equals(StringDecoder2.decode(new byte[]{}, 89))) {
                    handleEventFrom(riceom.this, event);
                }
            }
        });
        return true;
    }
}
