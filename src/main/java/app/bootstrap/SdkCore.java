package app.bootstrap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import app.permission.PermissionManager;

/** The app's core state: the Application and the activities that are alive, as the lifecycle reports them. */
public class SdkCore implements Application.ActivityLifecycleCallbacks {
    private static final SdkCore sharedInstance = new SdkCore();

    private Application application;
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private WeakReference<Activity> resumedActivity = new WeakReference<>(null);

    public static SdkCore getSharedInstance() {
        return sharedInstance;
    }

    void init(Application app) {
        application = app;
        app.registerActivityLifecycleCallbacks(this);
    }

    public Application getApplication() {
        return application;
    }

    /** Hears that the app is ready (0). */
    public interface ResultCallback {
        void onResult(int resultCode);
    }

    /** Calls back (0) once the privacy agreement is accepted, looking at its answer each half second until then. */
    public void whenReady(final ResultCallback callback) {
        if (isPrivacyAccepted()) {
            callback.onResult(0);
            return;
        }
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                whenReady(callback);
            }
        }, 500L);
    }

    /** Whether the native config SDK runs (ConfigStore's lookups go to it); its library can't be had here, so never. */
    public boolean isSdkReady() {
        return false;
    }

    /** The privacy agreement's remembered answer. */
    public boolean isPrivacyAccepted() {
        return application != null && PermissionManager.getInstance(application).isRequested();
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public Activity getResumedActivity() {
        return resumedActivity.get();
    }

    /** The app's settings: the meta-data of the manifest's application element (null if it has none). */
    public Bundle getConfig() {
        try {
            return application.getPackageManager().getApplicationInfo(application.getPackageName(),
                    android.content.pm.PackageManager.GET_META_DATA).metaData;
        } catch (Exception e) {
            return null;
        }
    }

    /** Reports the session that attribution gave (its creation time, id and state) to the app's stats. */
    public void reportSessionState(String createTime, String sessionId, int state) {
        Map<String, String> values = new HashMap<>();
        values.put("create_time", createTime);
        values.put("session_id", sessionId);
        values.put("state", String.valueOf(state));
        StatsReporter.report("session_state", values);
    }

    public Context getCurrentContext() {
        Activity activity = currentActivity.get();
        return activity != null ? activity : application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        resumedActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (resumedActivity.get() == activity) {
            resumedActivity.clear();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity.get() == activity) {
            currentActivity.clear();
        }
    }
}
