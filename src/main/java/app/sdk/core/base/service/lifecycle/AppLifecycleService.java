package app.sdk.core.base.service.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/** A part of the app that follows the Application's and the activities' lifecycle. */
public interface AppLifecycleService {
    void init(Context context);

    void warmUp();

    void onApplicationCreate(Application application);

    void attachBaseContext(Application application, Context context);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityDestroy(Activity activity);

    void onActivityPause(Activity activity);
}
