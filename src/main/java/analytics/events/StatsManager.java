/*
 * Shared statistics facade obtained through AdConfigBase, holding UsageTracker objects keyed by
 * integer id. The dispatch methods apply one operation to every tracker. Event forwarding,
 * listener registration and callback registration go to the AnalyticsDispatcher singleton, and
 * storeInt writes one preference value.
 */
package analytics.events;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;

import app.sdk.analytics.dispatch.AnalyticsDispatcher;
import app.device.report.ErrorCallback;
import app.device.report.ValueCallback;
import app.base.AdConfigBase;
import app.assets.secure.LogUtil;
import app.assets.secure.PrefsStore2;
import app.remoteconfig.SplashConfig;
import app.text.codec.core.impl.SecondaryStringDecoder;
import app.common.text.codec.decoder.StringDecoder;

public class StatsManager extends AdConfigBase {

    //using id to store timer
    public final HashMap<Integer, UsageTracker> trackers = new HashMap<>();


    public StatsManager() {
        // two event maps are allocated here but never kept
        new HashMap<>();
        new HashMap<>();
    }

    public static StatsManager sharedInstance() {
        // The instance is looked up by class through AdConfigBase rather than created here.
        return AdConfigBase.getInstance(StatsManager.class);
    }

    public void init() {
        AnalyticsDispatcher.getInstance().runSafely();
    }

    public void dispatchCreate() {
        // dispatchCreate resets every tracker, dispatchResume resumes them, and dispatchDestroy
        // pauses them; an empty map makes each a no-op.
        if (trackers.size() > 0) {
            for (UsageTracker timer : trackers.values()) {
                timer.reset();
            }
        }
    }

    public void dispatchResume() {
        if (trackers.size() > 0) {
            for (UsageTracker timer : trackers.values()) {
                timer.resume();
            }
        }
    }

    public void onActivityPause(Activity activity) {
        if (activity != null) {
            String className = activity.getLocalClassName();
            // Trackers are released only when the paused activity's local class name matches the
            // value from SplashConfig.getVersionName(); pauses of any other activity leave the
            // trackers untouched.
            if (TextUtils.equals(className, SplashConfig.getInstance().getVersionName()) && trackers.size() > 0) {
                String msg = StringDecoder.decode(new byte[]{}, 70);
                LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 71), msg);
                for (UsageTracker timer : trackers.values()) {
                    timer.release();
                }
            }
        }
    }

    public void dispatchDestroy() {
        if (trackers.size() > 0) {
            for (UsageTracker timer : trackers.values()) {
                timer.pause();
            }
        }
    }

    public void event(String eventName, HashMap<String, String> param) {
        // The name and parameter map are passed on unchanged to the dispatcher's forwardConfig.
        AnalyticsDispatcher.getInstance().forwardConfig(eventName, param);

    }


    public void registerHandler(ErrorCallback callback) {
        AnalyticsDispatcher.getInstance().addListener(callback);
    }


    public void registerCallback(String eventName, ValueCallback eventCallback) {
        AnalyticsDispatcher.getInstance().handleCommand(eventName, eventCallback);
    }


    public void storeInt(int code) {
        // Each call overwrites the single value stored under this decoded key, so only the latest
        // code is kept.
        String key = SecondaryStringDecoder.decode(new byte[]{}, 168);
        //todo sdk 存储事件 int
        PrefsStore2.putInt(key, code);
    }
}
