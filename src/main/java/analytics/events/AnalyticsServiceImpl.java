/*
 * Forwards application and activity lifecycle callbacks to the EventReporter singleton, one call
 * per callback, with the arguments unchanged. Each method fetches the singleton again rather than
 * keeping a reference, so every callback reaches whatever instance getInstance returns at that
 * moment.
 */
package analytics.events;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;
import com.talmetec.dispatch.EventReporter;

import app.sdk.core.base.service.lifecycle.AppLifecycleService;

@ServiceImpl
public class AnalyticsServiceImpl implements AppLifecycleService {

    @Override
    public void init(Context context) {
        // No order between init and the other callbacks is enforced here; each method only
        // forwards.
        EventReporter.getInstance().init(context);
    }


    @Override
    public void warmUp() {
        // The returned instance is discarded, so the only effect is whatever getInstance does on
        // its first call, which then happens here rather than in a later callback.
        EventReporter.getInstance();
    }


    @Override
    public void onApplicationCreate(Application application) {
        EventReporter.getInstance().applicationOnCreate(application);
    }


    @Override
    public void attachBaseContext(Application application, Context context) {
        // The application and its base context are both passed on in the same order they arrive.
        EventReporter.getInstance().applicationAttachBaseContext(application, context);
    }


    @Override
    public void onActivityCreate(Activity activity) {
        EventReporter.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        EventReporter.getInstance().activityOnResume(activity);
    }


    @Override
    public void onActivityDestroy(Activity activity) {
        EventReporter.getInstance().activityOnDestroy(activity);
    }


    @Override
    public void onActivityPause(Activity activity) {
        EventReporter.getInstance().activityOnPause(activity);

    }
}
