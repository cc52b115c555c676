/*
 * Keeps the latest lifecycle state of each activity in a map keyed by the activity's hashCode, fed
 * by Application lifecycle callbacks. register attaches the single callbacks instance to the
 * application of the given context, and unregister removes that same instance. Each callback turns
 * its event into a number from 1 (created) to 6 (destroyed) and hands it to recordActivityState,
 * which subclasses override to add their own handling. Saving instance state records nothing.
 */
package com.vivo.unionsdk.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.utils.LOG;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class ActivityStateTracker {
    /**
     * Maps an activity hashCode to its ActivityInfo. It is public and getActivityInfos returns the
     * same object, so callers share it and can change it.
     */
    public SparseArray<ActivityInfo> activityInfos = new SparseArray<>();
    /**
     * Built once per tracker, so the instance that register adds is the one unregister can remove.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            recordActivityState(activity, 1);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            recordActivityState(activity, 2);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            recordActivityState(activity, 3);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            recordActivityState(activity, 4);
        }

        @Override
        public void onActivityStopped(Activity activity) {
            recordActivityState(activity, 5);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            recordActivityState(activity, 6);
        }
    };


    public void register(Context context) {
        Application app = (Application) context.getApplicationContext();
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }


    public void unregister(Context context) {
        Application app = (Application) context.getApplicationContext();
        app.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void recordActivityState(Activity activity, int state) {
        // The hash code is the only key, so an activity's entry is found again only while it
        // returns the same hashCode.
        int hashCode = activity.hashCode();
        LOG.d(StringDecoder2.decode(new byte[]{}, 60),
                StringDecoder.decode(new byte[]{}, 32) + hashCode + StringDecoder2.decode(new byte[]{}, 12) + state);
        // 6: destroyed
        if (state == 6) {
            // A destroyed activity is dropped rather than stored with state 6, so the map holds
            // only activities that have not been destroyed.
            activityInfos.remove(hashCode);
        } else {
            // For example, created (1) puts a new entry, and a later resumed (3) for the same
            // activity overwrites mState on that entry instead of adding a second one.
            ActivityInfo existedInfo = activityInfos.get(hashCode);
            if (existedInfo != null) {
                existedInfo.mState = state;
            } else {
                existedInfo = new ActivityInfo(activity, state);
                activityInfos.put(hashCode, existedInfo);
            }
        }
    }

    public SparseArray<ActivityInfo> getActivityInfos() {
        return activityInfos;
    }

}
