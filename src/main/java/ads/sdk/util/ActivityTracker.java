/*
 * Keeps a per-task record of each activity's latest lifecycle state and a foreground activity
 * hash, fed by the application's lifecycle callbacks. Each callback writes a state code into the
 * map for the activity's task id, keyed by the activity's hashCode: 1 created, 2 started, 3
 * resumed, 4 paused, 5 stopped, 6 destroyed during a configuration change. On creation, the task's
 * last recorded entry decides whether a stale configuration-change entry is dropped or the
 * foreground hash is set. Destruction removes the entry or marks it 6, and clears the foreground
 * hash if it matches.
 */
package ads.sdk.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * tracker to other threads.
     */
    public static volatile ActivityTracker instance;
    /**
     * Hash code of the activity taken as foreground; 0 means none. It is set in onActivityCreated
     * and reset to 0 when that same activity is destroyed.
     */
    public int foregroundActivityHash;
    // Per task id: activity hash code -> last lifecycle state, in insertion order.
    public SparseArray<LinkedHashMap<Integer, Integer>> taskStates = new SparseArray<>();

    public static ActivityTracker getInstance() {
        if (instance == null) {
            synchronized (ActivityTracker.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating a tracker.
                if (instance == null) {
                    instance = new ActivityTracker();
                }
            }
        }
        return instance;
    }

    public int getForegroundActivityHash() {
        return this.foregroundActivityHash;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // The task's last inserted entry, or null when the task has no record yet; the first call
        // for a task also creates its empty map.
        Map.Entry<Integer, Integer> lastState = getLastState(activity);
        if (lastState != null) {
            // State 6 means the previous instance was destroyed for a configuration change, so its
            // entry is dropped in favour of this new instance.
            if (lastState.getValue().intValue() == 6) {
                getStateMap(activity).remove(lastState.getKey());
            } else if (lastState.getValue().intValue() == 5) {
                this.foregroundActivityHash = activity.hashCode();
            }
        }
        logEvent(activity, StringDecoder2.decode(new byte[]{}, 47));
        setState(activity, 1);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        logEvent(activity, StringDecoder.decode(new byte[]{}, 219));
        setState(activity, 2);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        logEvent(activity, StringDecoder.decode(new byte[]{}, 240));
        setState(activity, 3);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        logEvent(activity, StringDecoder2.decode(new byte[]{}, 98));
        setState(activity, 4);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        logEvent(activity, StringDecoder2.decode(new byte[]{}, 3));
        setState(activity, 5);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // A configuration change keeps the entry, marked 6, so the recreated activity can find and
        // remove it in onActivityCreated; a final destroy drops the entry at once.
        if (activity.isChangingConfigurations()) {
            setState(activity, 6);
        } else {
            getStateMap(activity).remove(Integer.valueOf(activity.hashCode()));
        }
        if (activity.hashCode() == this.foregroundActivityHash) {
            this.foregroundActivityHash = 0;
        }
        logEvent(activity, StringDecoder2.decode(new byte[]{}, 179));
    }

    public final void logEvent(Activity activity, String str) {
    }

    /**
     * Lazily creates the map for the activity's task id, so callers never get null.
     */
    public final LinkedHashMap<Integer, Integer> getStateMap(Activity activity) {
        LinkedHashMap<Integer, Integer> linkedHashMap = this.taskStates.get(activity.getTaskId());
        if (linkedHashMap != null) {
            return linkedHashMap;
        }
        linkedHashMap = new LinkedHashMap<>();
        this.taskStates.put(activity.getTaskId(), linkedHashMap);
        return linkedHashMap;
    }

    /**
     * Walks the insertion-ordered map to its final entry. Because put on an existing key keeps its
     * position, this is the most recently added activity, not the most recently updated: after A
     * is put, then B, then A is set to 5, the result is B's entry.
     */
    public final Map.Entry<Integer, Integer> getLastState(Activity activity) {
        Iterator<Map.Entry<Integer, Integer>> it = getStateMap(activity).entrySet().iterator();
        Map.Entry<Integer, Integer> entry = null;
        while (it.hasNext()) {
            entry = it.next();
        }
        return entry;
    }

    public final void setState(Activity activity, int i) {
        getStateMap(activity).put(Integer.valueOf(activity.hashCode()), Integer.valueOf(i));
    }
}
