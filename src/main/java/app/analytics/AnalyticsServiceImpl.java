/*
 * Adapts the AdTracker callbacks to the EventReporter singleton. Every overridden method fetches
 * EventReporter.getInstance() and forwards its arguments unchanged, and the class keeps no state
 * of its own.
 */
package app.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.talmetec.dispatch.EventReporter;
import com.razerdp.annotations.modules.ServiceImpl;

import java.util.HashMap;

import app.callbacks.AdTracker;

@ServiceImpl
public class AnalyticsServiceImpl implements AdTracker {

    /**
     * Calls getInstance only for what that call does by itself; the returned reporter is
     * discarded.
     */
    @Override
    public void ensureInstance() {
        EventReporter.getInstance();
    }

    @Override
    public void init5(Context context) {
        EventReporter.getInstance().init(context);
    }

    /**
     * Passes both the application and the separate context argument through; which one the
     * reporter uses is decided inside EventReporter.
     */
    @Override
    public void applicationAttachBaseContext2(Application paramApplication, Context context) {
        EventReporter.getInstance().applicationAttachBaseContext(paramApplication, context);
    }

    @Override
    public void applicationOnCreate2(Application paramApplication) {
        EventReporter.getInstance().applicationOnCreate(paramApplication);
    }

    @Override
    public void activityOnCreate2(Activity context) {
        EventReporter.getInstance().activityOnCreate(context);
    }

    @Override
    public void activityOnResume2(Activity context) {
        EventReporter.getInstance().activityOnResume(context);
    }

    @Override
    public void activityOnPause2(Activity context) {
        EventReporter.getInstance().activityOnPause(context);
    }

    @Override
    public void event2(Context context,String strId,HashMap<String,String> map) {
        EventReporter.getInstance().event(context,strId,map);
    }

    @Override
    public void crashUpload2(String tag, HashMap<String, Object> customInfos) {
        EventReporter.getInstance().crashUpload(tag,customInfos);
    }

}
