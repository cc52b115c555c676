/*
 * Tracks the app's activity lifecycle through one callback object registered on the Application,
 * keeping the simple class names of created activities in creation order, with the last entry
 * treated as the top. Resume and pause events flip the paused flag and report foreground or
 * background to the optional listener and to AppStateManager, and a pause only counts when it
 * comes from the top entry. Destroy events remove the name, and when nothing is left the network
 * utilities are released. Nothing is recorded until register has been called with the Application.
 */
package com.vivo.mobilead.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.mobilead.manager.AppStateManager;
import com.vivo.mobilead.util.ActivityDestroyCallback;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetUtils;

import java.util.LinkedHashMap;
import java.util.LinkedList;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

/**
 * 跟踪Activity周期，存储Activity栈
 */
public class ActivityTracker {

    /**
     * Log tag for the debug message written when the last tracked activity is destroyed.
     */
    private static final String TAG = StringDecoder2.decode(new byte[]{32}, 65);

    /**
     * Holds only names, not Activity references, so two instances of the same class add two equal
     * entries; the last element is the top.
     */
    private final LinkedList<String> activityStack = new LinkedList<>();

    /**
     * Only one listener is kept; a new call to setForegroundListener replaces it, and null turns
     * notification off.
     */
    private ForegroundListener listener;
    /**
     * Set to true only when the top activity pauses, and reset to false on any resume.
     */
    private boolean paused = false;
    private ActivityDestroyCallback pendingCallback;
    /**
     * Set on every resume and not cleared on pause or destroy, so after a pause getCurrentActivity
     * still returns the last resumed activity.
     */
    private Activity shareCurrentActivity;

    /**
     * onForeground fires on every resume; onBackground fires only when the pausing activity is the
     * top entry.
     */
    public interface ForegroundListener {
        void onForeground();
        void onBackground();
    }

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Appends the name, so the most recently created activity becomes the top.
            addActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(final Activity activity) {
            // Cleared before notifying, so a listener that calls isPaused sees false.
            paused = false;
            if (listener != null) {
                listener.onForeground();
            }

            AppStateManager.getInstance().onResume();
            // paused is false at this point, so this always reports foreground.
            AppStateManager.getInstance().setForeground(!paused);
            shareCurrentActivity = activity;
        }

        @Override
        public void onActivityPaused(final Activity activity) {
            // Pauses of lower entries are ignored: with the stack [Main, Detail], pausing Main
            // changes nothing, while pausing Detail marks the app paused.
            if (isTopActivity(activity)) {
                paused = true;
                if (listener != null) {
                    listener.onBackground();
                }

                AppStateManager.getInstance().onPause();
                // paused was just set to true, so this reports background.
                AppStateManager.getInstance().setForeground(!paused);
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
            if (pendingCallback != null) {
                pendingCallback.onDestroy();
                // a set callback always ends this path with a NullPointerException
                throw null;
            }
            // Removes the last entry with this class name.
            removeActivity(activity);
            // Reached when the last tracked name has been removed.
            if (activityStack.size() == 0) {
                LogUtil.debug(TAG, StringDecoder.decode(new byte[]{}, 62));
                NetUtils.release();
            }
        }
    };

    /**
     * The holder class is initialized by the JVM on the first call, so the single instance is
     * created lazily and only once.
     */
    public static ActivityTracker getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * A null application is ignored and nothing is registered.
     */
    public void register(Application application) {
        if (application == null) {
            return;
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void setForegroundListener(ForegroundListener listener) {
        this.listener = listener;
    }

    public Activity getCurrentActivity() {
        return shareCurrentActivity;
    }

    /**
     * 添加Activity到Activity的栈中
     */
    private void addActivity(final Activity activity) {
        // Activities whose class has an empty simple name, such as anonymous classes, are not
        // tracked.
        if (activity == null || activity.getClass() == null || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return;
        }
        String name = activity.getClass().getSimpleName();
        activityStack.add(name);
    }

    /**
     * 从Activity栈中移除Activity
     */
    private void removeActivity(final Activity activity) {
        if (activity == null || activity.getClass() == null || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            return;
        }
        String name = activity.getClass().getSimpleName();
        // Matching is by name only, so with [A, B, A] destroying any A yields [A, B], even if the
        // first A instance was the one destroyed.
        activityStack.removeLastOccurrence(name);
    }

    private static class SingletonHolder {
        private static final ActivityTracker instance = new ActivityTracker();
    }

    private ActivityTracker() {
        new Handler(Looper.getMainLooper());
        new LinkedHashMap<>();
    }

    /**
     * 判断当前Activity是不是顶上的Activity
     */
    public boolean isTopActivity(Activity activity) {
        // An empty stack counts as top, so a pause with nothing tracked still reports background.
        if (activityStack.size() == 0) {
            return true;
        }
        if (activity == null || activity.getClass() == null || TextUtils.isEmpty(activity.getClass().getSimpleName())) {
            // An activity with no usable name also counts as top.
            return true;
        }
        String name = activity.getClass().getSimpleName();
        // Compared by class name, so any instance of the top class matches.
        return name.equals(activityStack.get(activityStack.size() - 1));
    }

    /**
     * 获取Activity堆中开顶上的Activity
     */
    public String getTopActivityName() {
        // Returns an empty string when nothing is tracked, never null.
        if (activityStack.isEmpty()) {
            return "";
        }
        return activityStack.getLast();
    }

    /**
     * 获取Activity栈
     */
    public LinkedList<String> getActivityStack() {
        // Returns the live list rather than a copy, so changes made by the caller alter the
        // tracking.
        return activityStack;
    }

    public boolean isPaused() {
        return paused;
    }

}
