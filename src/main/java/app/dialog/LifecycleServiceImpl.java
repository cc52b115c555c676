/*
 * Forwards each application and activity lifecycle callback of the ActivityRouter contract to the
 * matching method on the GamePayApi singleton, one call per hook, with no logic of its own. Every
 * method fetches the instance through GamePayApi.getInstance(), so the order of the calls is
 * whatever the host's lifecycle delivers.
 */
package app.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.razerdp.annotations.modules.ServiceImpl;

import app.callbacks.ActivityRouter;

@ServiceImpl
public class LifecycleServiceImpl implements ActivityRouter {

    @Override
    public void onActivityPause(Activity activity) {
        GamePayApi.getInstance().activityOnPause(activity);
    }

    @Override
    public void init3(Context applicationContext) {
        GamePayApi.getInstance().init(applicationContext);
    }

    @Override
    public void onApplicationCreate(Application application) {
        GamePayApi.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onActivityResume(Activity activity) {
        GamePayApi.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        GamePayApi.getInstance().activityOnCreate(activity);
    }

    @Override
    public void ensureInitialized() {
        // Only calls getInstance() and discards the result, so any set-up that getInstance itself
        // does happens here without calling init.
        GamePayApi.getInstance();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        GamePayApi.getInstance().activityOnActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onApplicationAttachBaseContext(Application application, Context base) {
        GamePayApi.getInstance().applicationAttachBaseContext(application, base);
    }


    @Override
    public void onActivityNewIntent(Intent intent) {
        GamePayApi.getInstance().activityOnNewIntent(intent);
    }
}
