/*
 * Holds a single integer state, starting at 1, and pushes its changes to registered listeners. It
 * also gets the current activity from a tracker that init registers with a context. A new listener
 * first gets, on the UI thread, a replay of the states leading to the current one. Later setState
 * changes reach it directly on the caller's thread.
 */
package com.vivo.unionsdk.auth.state;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.vivo.unionsdk.activity.ForegroundActivityTracker;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

/**
 * 保存当前状态，并把状态变化通知给注册的listener
 */
public class StateDispatcher {
    private List<ActivityStateListener> listeners = new ArrayList<>();
    private ForegroundActivityTracker tracker;

    private int state;

    private StateDispatcher() {
        state = 1;
        tracker = new ForegroundActivityTracker();
    }

    public static StateDispatcher getInstance() {
        return InstanceHolder.getInstance();
    }

    public int getState() {
        return this.state;
    }

    public void init(Context context, android.util.SparseArray<ActivityInfo> sparseArray) {
        tracker.register(context);
        tracker.mergeActivities(sparseArray);
    }

    public Activity getCurrentActivity() {
        return tracker.getCurrentActivity();
    }

    /**
     * A listener already in the list is not added again, but it still gets a fresh replay.
     */
    public void addListener(ActivityStateListener activityStateListener) {
        if (!this.listeners.contains(activityStateListener)) {
            this.listeners.add(activityStateListener);
        }
        dispatchStateTo(activityStateListener);
    }

    public void removeListener(ActivityStateListener ASLlistener) {
        this.listeners.remove(ASLlistener);
    }

    public void setState(int state) {
        // Setting the same value only logs, and no listener is called.
        if (this.state == state) {
            LOG.d(StringDecoder2.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 190) + state);
            return;
        }

        this.state = state;
        LOG.d(StringDecoder2.decode(new byte[]{}, 74), StringDecoder2.decode(new byte[]{}, 146) + state);

        // Iterating a copy lets a listener remove itself inside onStateChanged without breaking
        // the loop.
        List<ActivityStateListener> copy = new ArrayList<>(this.listeners);
        for (ActivityStateListener listener : copy) {
            listener.onStateChanged(state);
        }
    }

    // 按顺序补发到达当前状态所经过的各个状态
    private void dispatchStateTo(final ActivityStateListener listener) {
        // The state is captured when the task is posted, so a change before it runs is not in the
        // replay. Example: 4 replays 1, 2, 3, 4; 5 replays 1, 2, 3; 6 replays 1, 2.
        final int currentState = this.state;
        ThreadUtils.runOnUiThread(new SafetyTask() {
            @Override
            public void doTask() {
                listener.onStateChanged(1);
                if (currentState == 2 || currentState == 6) {
                    listener.onStateChanged(2);
                }
                if (currentState == 3 || currentState == 5) {
                    listener.onStateChanged(2);
                    listener.onStateChanged(3);
                }
                if (currentState == 4) {
                    listener.onStateChanged(2);
                    listener.onStateChanged(3);
                    listener.onStateChanged(4);
                }
            }
        });
    }


    public static class InstanceHolder {
        public static StateDispatcher getInstance() {
            return instance;
        }

        /**
         * Built when InstanceHolder is first loaded, and the JVM's class initialization makes that
         * creation happen once.
         */
        private static final StateDispatcher instance = new StateDispatcher();
    }
}
