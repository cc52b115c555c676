/*
 * Extends the base tracker to follow which activity is in front. It sorts each resumed activity,
 * using ActivityFilter, into a target or a non-target, and turns lifecycle events into numbered
 * states on the shared StateDispatcher singleton. mergeActivities copies records in from another
 * map and subscribes to the dispatcher. When state 2 arrives, onStateChanged unsubscribes and
 * replays states 3 and 4 from what is already recorded. While the dispatcher reports state 1,
 * events are still recorded but no dispatcher state is set.
 */
package com.vivo.unionsdk.activity;

import android.app.Activity;
import android.util.SparseArray;

import com.vivo.unionsdk.ActivityFilter;
import com.vivo.unionsdk.auth.state.ActivityStateListener;
import com.vivo.unionsdk.auth.state.StateDispatcher;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class ForegroundActivityTracker extends ActivityStateTracker implements ActivityStateListener {
    /**
     * Hash of the last resumed activity that ActivityFilter accepts, or one merged in as resumed;
     * getCurrentActivity looks this up first.
     */
    private int targetActivityHash;
    /**
     * Hash of the last resumed activity that ActivityFilter rejects, used only as a fallback by
     * getCurrentActivity.
     */
    private int otherActivityHash;


    public void mergeActivities(SparseArray<ActivityInfo> activities) {
        for (int i = 0; i < activities.size(); i++) {
            int hashcode = activities.keyAt(i);
            LOG.d(StringDecoder.decode(new byte[]{}, 117), StringDecoder2.decode(new byte[]{}, 134) + hashcode);
            // Entries that are already present are kept. Only unknown hashes are copied, and only
            // a copied entry in state 3 becomes the target.
            if (activityInfos.get(hashcode) == null) {
                activityInfos.put(hashcode, activities.valueAt(i));
                // 3: resumed
                if (activities.valueAt(i).mState == 3) {
                    targetActivityHash = hashcode;
                }
            }
        }
        // Subscribes only after the merge, so a later state 2 replays from the merged map.
        StateDispatcher.getInstance().addListener(this);
    }

    public Activity getCurrentActivity() {
        ActivityInfo info = activityInfos.get(targetActivityHash);
        LOG.d(StringDecoder2.decode(new byte[]{}, 233), StringDecoder2.decode(new byte[]{}, 210) + targetActivityHash
                + StringDecoder.decode(new byte[]{}, 221) + info);
        if (info != null) {
            return info.mActivity;
        } else {
            // Falls back to the last non-target resumed activity. The result is null when neither
            // hash is still in the map, for example after both activities were destroyed.
            ActivityInfo otherInfo = activityInfos.get(otherActivityHash);
            return otherInfo != null ? otherInfo.mActivity : null;
        }
    }

    @Override
    public void recordActivityState(Activity activity, int state) {
        int hashCode = activity.hashCode();
        // Measured before super records this event, so it is true only for an event that arrives
        // while the map is empty.
        boolean isFirstActivity = activityInfos.size() == 0;
        boolean targetPaused = false;
        boolean targetStopped = false;
        // 3: resumed, 4: paused, 5: stopped
        if (state == 3) {
            if (ActivityFilter.isTargetActivity(activity.getClass().getCanonicalName())) {
                LOG.d(StringDecoder2.decode(new byte[]{}, 226), StringDecoder2.decode(new byte[]{}, 3));
                targetActivityHash = hashCode;
            } else {
                LOG.d(StringDecoder.decode(new byte[]{}, 122), StringDecoder2.decode(new byte[]{}, 99));
                otherActivityHash = hashCode;
            }

        } else {
            // Stopped and paused count only when the event belongs to the current target hash;
            // other activities' pauses change no flag.
            if (targetActivityHash == hashCode && state == 5) {
                targetStopped = true;
                LOG.d(StringDecoder.decode(new byte[]{}, 57), StringDecoder2.decode(new byte[]{}, 172));
            } else {
                if (targetActivityHash == hashCode && state == 4) {
                    targetPaused = true;
                    LOG.d(StringDecoder2.decode(new byte[]{}, 229), StringDecoder2.decode(new byte[]{}, 152));
                }
            }
        }
        LOG.i(StringDecoder.decode(new byte[]{}, 155), StringDecoder2.decode(new byte[]{}, 32) + hashCode
                + StringDecoder2.decode(new byte[]{}, 77) + state);
        // Recording before the dispatcher updates lets the size check at the end see the map after
        // a destroy has removed its entry.
        super.recordActivityState(activity, state);
        // State 1 suppresses every dispatcher update below, although the event has already been
        // recorded.
        if (StateDispatcher.getInstance().getState() == 1) {
            return;
        }
        if (isFirstActivity) {
            StateDispatcher.getInstance().setState(3);
        }
        // One event can set several states, in this order. For example, destroying the last
        // recorded activity empties the map, so 6 is set after any earlier call.
        if (targetStopped) {
            StateDispatcher.getInstance().setState(7);
        }
        if (targetPaused) {
            StateDispatcher.getInstance().setState(5);
        } else {
            if (state == 3 && ActivityFilter.isTargetActivity(activity.getClass().getCanonicalName())) {
                StateDispatcher.getInstance().setState(4);
            }
        }
        if (activityInfos.size() == 0) {
            StateDispatcher.getInstance().setState(6);
        }
    }

    @Override
    public void onStateChanged(int state) {
        // Only state 2 is handled. The listener removes itself, so the replay of 3 (any activity
        // known) and then 4 (the target still recorded) happens once.
        if (state == 2) {
            StateDispatcher.getInstance().removeListener(this);
            if (activityInfos.size() > 0) {
                StateDispatcher.getInstance().setState(3);
            }
            if (activityInfos.get(targetActivityHash) != null) {
                StateDispatcher.getInstance().setState(4);
            }
        }
    }
}
