package analytics.events;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.core.base.service.lifecycle.AppLifecycleService;

@ServiceImpl
public class AnalyticsServiceImpl implements AppLifecycleService {

    @Override
    public void init(Context context) {
        EventManager.getInstance().init();
    }


    @Override
    public void warmUp() {
        EventManager.getInstance();
    }


    @Override
    public void onApplicationCreate(Application application) {
        EventManager.getInstance().applicationOnCreate(application);
    }


    @Override
    public void attachBaseContext(Application application, Context context) {
        EventManager.getInstance().applicationAttachBaseContext(application, context);
    }


    @Override
    public void onActivityCreate(Activity activity) {
        EventManager.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        EventManager.getInstance().activityOnResume(activity);
    }


    @Override
    public void onActivityDestroy(Activity activity) {
        EventManager.getInstance().activityOnDestroy(activity);
    }


    @Override
    public void onActivityPause(Activity activity) {
        EventManager.getInstance().activityOnPause(activity);

    }
}
