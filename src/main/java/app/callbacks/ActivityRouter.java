/*
 * Lifecycle contract for the services that SdkBootstrap finds through ServiceRegistry.
 * attachBaseContext calls onApplicationAttachBaseContext, then onCreate calls ensureInitialized,
 * onApplicationCreate and init3 in that order, and the activity methods follow from SdkBootstrap's
 * dispatch methods.
 */
package app.callbacks;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/** A service that follows the Application's and the game activity's lifecycle. */
public interface ActivityRouter {
    void onApplicationAttachBaseContext(Application application, Context base);

    void onApplicationCreate(Application application);

    /**
     * SdkBootstrap passes the Application itself here.
     */
    void init3(Context applicationContext);

    void ensureInitialized();

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onActivityNewIntent(Intent intent);
}
