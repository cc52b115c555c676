/*
 * Callback contract for lifecycle events: attaching a context, SDK setup with the application, app
 * creation, activity created, started, resumed and destroyed, and the app going to the background.
 */
package app.callbacks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public interface ActivityLifecycle {
    void attachContext(Context context);

    void initSdk(Application application, Context context);

    void onActivityCreated(Activity activity);

    void onActivityDestroyed(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityStarted(Activity activity);

    void onAppCreate(Application application);

    void onBackground();
}
