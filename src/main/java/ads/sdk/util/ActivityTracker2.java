package ads.sdk.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Activity lifecycle tracker.
 *
 * <p>Keeps the host app's foreground/background phase and calls the queued
 * callbacks on every transition; a callback that returns true is removed.
 *
 * <p>States:
 * <ul>
 *   <li>UNKNOWN: initial</li>
 *   <li>ACTIVE: host app in foreground</li>
 *   <li>INACTIVE: host app in background</li>
 * </ul>
 */
public class ActivityTracker2 {
    public volatile int intentState = -1;
    public volatile Activity currentActivity;
    public volatile boolean running;

    /** Phase states. -1 = UNKNOWN, 0 = INACTIVE (background), 1 = ACTIVE (foreground). */
    public static class State {
        public static int UNKNOWN = -1;
        public static int INACTIVE = 0;
        public static int ACTIVE = 1;
    }


    /** Callback queued with the tracker; called on each transition and removed when it returns true. */
    public interface TaskCallback {
        boolean shouldRemoveOnResume(); // Called on foreground; true removes the task
        boolean shouldRemoveOnStop(); // Called on background; true removes the task
    }

    public int startedCount;
    public final List<TaskCallback> tasks = new ArrayList<>();

    public Context context;
    public volatile int phase = State.UNKNOWN;

    /** Static instance holder (thread-safe singleton). */
    public static class InstanceHolder {
        public static final ActivityTracker2 instance = new ActivityTracker2();

        public static ActivityTracker2 getInstance() {
            return instance;
        }
    }

    /**
     * @return the shared tracker
     */
    public static ActivityTracker2 getInstance() {
        return InstanceHolder.getInstance();
    }

    public static void logLifecycle(ActivityTracker2 tracker, String lifecycleEvent, Activity activity) {
        tracker.recordEvent(lifecycleEvent, activity);
    }

    public static int getStartedCount(ActivityTracker2 tracker) {
        return tracker.startedCount;
    }

    public static int setStartedCount(ActivityTracker2 tracker, int value) {
        tracker.startedCount = value;
        return value;
    }

    public static void dispatchResumed(ActivityTracker2 tracker) {
        tracker.runResumeTasks();
    }

    public static void dispatchStopped(ActivityTracker2 tracker) {
        tracker.runStopTasks();
    }

    public static int getIntentState(ActivityTracker2 tracker) {
        return tracker.intentState;
    }

    public static int setIntentState(ActivityTracker2 tracker, int value) {
        tracker.intentState = value;
        return value;
    }

    public static Activity getCurrentActivity(ActivityTracker2 tracker) {
        return tracker.currentActivity;
    }

    public static Activity setCurrentActivity(ActivityTracker2 tracker, Activity activity) {
        tracker.currentActivity = activity;
        return activity;
    }

    /**
     * Dispatch foreground transition to every queued task.
     */
    public final void runResumeTasks() {
        phase = State.ACTIVE;

        // execute task
        MainThread.runOrPostAtFront(new Runnable() {
            @Override
            public void run() {
                for (Iterator<TaskCallback> it = tasks.iterator(); it.hasNext(); ) {
                    final TaskCallback each = it.next();
                    running = true;
                    if (each.shouldRemoveOnResume()) {
                        it.remove();
                    }
                    running = false;
                }
            }
        });
    }

    /** Dispatch background transition to every queued task. */
    public final void runStopTasks() {
        phase = State.INACTIVE;

        // execute task
        MainThread.runOrPostAtFront(new Runnable() {
            @Override
            public void run() {
                for (Iterator<TaskCallback> it = tasks.iterator(); it.hasNext(); ) {
                    final TaskCallback each = it.next();
                    running = true;
                    if (each.shouldRemoveOnStop()) {
                        it.remove();
                    }
                    running = false;
                }
            }
        });
    }

    /**
     * Return true when the host app is currently in the foreground.
     * Falls back to a process check while the phase is still unknown.
     */
    public boolean isForeground() {
        if (phase == State.UNKNOWN) {
            phase = ProcessChecker.isAppForeground(this.context) ? State.ACTIVE : State.INACTIVE;
        }
        return phase == State.ACTIVE;
    }

    /**
     * Receives lifecycle events; does nothing.
     *
     * @param lifecycleEvent string
     * @param activity       activity
     */
    public final void recordEvent(final String lifecycleEvent, final Activity activity) {

    }
}
