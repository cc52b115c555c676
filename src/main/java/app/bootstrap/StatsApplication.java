/*
 * Application subclass that hands base-context attachment and creation to SdkBootstrap, each call
 * placed after the platform's own super call so the context exists first.
 */
package app.bootstrap;

import android.app.Application;
import android.content.Context;

public class StatsApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        SdkBootstrap.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SdkBootstrap.onCreate(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

}
