package app.bootstrap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import app.assets.secure.SessionTimer;

/** The app's start: the Application and the game activity hand their lifecycle to the app's parts here. */
public final class SdkBootstrap {
    public static Application application;

    private SdkBootstrap() {
    }

    public static void attachBaseContext(Application app, Context base) {
        application = app;
    }

    public static void onCreate(Application app) {
        application = app;
        SdkCore.getSharedInstance().init(app);
        SessionTimer.obtain();
    }

    public static void dispatchStart(Activity activity) {
    }

    public static void dispatchStop(Activity activity) {
    }

    public static void dispatchNewIntent(Activity activity, Intent intent) {
    }

    public static void dispatchSaveState(Activity activity) {
    }

    public static void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
