package app.sdk.core.base.util;

import android.app.Activity;

import java.lang.ref.WeakReference;

/** The activity that the pay agent was started in. */
public class ActivityTracker {
    private static WeakReference<Activity> attached = new WeakReference<>(null);

    public static void attach(Activity activity) {
        attached = new WeakReference<>(activity);
    }
}
