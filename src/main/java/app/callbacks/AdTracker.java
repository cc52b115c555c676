/*
 * Analytics contract with setup, application and activity lifecycle, event and crash-upload calls.
 * track is a default method, so implementers only supply event2 and callers may use either name.
 */
package app.callbacks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.HashMap;

/** The analytics service as the app's parts reach it (implemented by app.analytics.AnalyticsServiceImpl). */
public interface AdTracker {
    void ensureInstance();

    void init5(Context context);

    void applicationAttachBaseContext2(Application application, Context context);

    void applicationOnCreate2(Application application);

    void activityOnCreate2(Activity activity);

    void activityOnResume2(Activity activity);

    void activityOnPause2(Activity activity);

    void event2(Context context, String eventId, HashMap<String, String> params);

    void crashUpload2(String tag, HashMap<String, Object> customInfos);

    default void track(Context context, String eventId, HashMap<String, String> params) {
        // Adds nothing: the same context, event id and params map go straight to event2.
        event2(context, eventId, params);
    }
}
