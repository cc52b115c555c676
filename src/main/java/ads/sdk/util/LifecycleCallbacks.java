package ads.sdk.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

/**
 * Lifecycle callbacks that feed {@link ActivityTracker2}.
 */
public class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

	public ActivityTracker2 tracker;

	
	/**
	 * Passes the event to the tracker.
	 *
	 * @param activity activity
	 * @param bundle   bundle
	 */
	@Override
	public void onActivityCreated(Activity activity, Bundle bundle) {
		ActivityTracker2.logLifecycle(tracker, StringDecoder2.AdStringDecoder(new byte[] {}, 87), activity);
	}

	/**
	 * Passes the event to the tracker.
	 *
	 * @param activity activity
	 */
	@Override
	public void onActivityDestroyed(Activity activity) {
		ActivityTracker2.logLifecycle(tracker, StringDecoder.decode(new byte[] {}, 229), activity);
	}

	/** Stores the activity's hash when no hash is stored yet. */
	@Override
	public void onActivityPaused(Activity activity) {
		ActivityTracker2.logLifecycle(tracker, StringDecoder2.AdStringDecoder(new byte[] {}, 85), activity);
		if (ActivityTracker2.getStartedCount(tracker) == 0 && activity != null) {
			ActivityTracker2.setStartedCount(tracker, activity.hashCode());
		}
	}

	/** Sets the current activity and its hash; runs resume tasks when no hash was stored before. */
	@Override
	public void onActivityResumed(Activity activity) {
		ActivityTracker2.logLifecycle(tracker, StringDecoder.decode(new byte[] {}, 179), activity);
		ActivityTracker2.setCurrentActivity(tracker, activity);

		int pre = ActivityTracker2.getStartedCount(tracker);
		if (null != activity) {
			ActivityTracker2.setStartedCount(tracker, activity.hashCode());
		}

		if (pre == 0) {
			ActivityTracker2.dispatchResumed(tracker);
		}

		if (ActivityTracker2.getIntentState(tracker) < 0
				&& ActivityTracker2.getCurrentActivity(tracker) != null
				&& ActivityTracker2.getCurrentActivity(tracker).getIntent() != null) {
			ActivityTracker2.setIntentState(tracker, ActivityTracker2.getCurrentActivity(tracker).getIntent().getSourceBounds() == null ? 0 : 1);
		}
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
	}

	/** Stores the activity's hash; runs resume tasks when no hash was stored before. */
	@Override
	public void onActivityStarted(Activity activity) {
		ActivityTracker2.logLifecycle(tracker, StringDecoder2.AdStringDecoder(new byte[] {}, 247), activity);
		int pre = ActivityTracker2.getStartedCount(tracker);
		ActivityTracker2.setStartedCount(tracker, activity == null ? pre : activity.hashCode());

		if (pre == 0) {
			ActivityTracker2.dispatchResumed(tracker);
		}
	}

	/** Clears the current activity; when the stored hash is this activity's, resets it and runs stop tasks. */
	@Override
	public void onActivityStopped(Activity activity) {
		ActivityTracker2.logLifecycle(tracker, StringDecoder.decode(new byte[] {}, 64), activity);
		if (ActivityTracker2.getCurrentActivity(tracker) == activity) {
			ActivityTracker2.setCurrentActivity(tracker, null);
		}

		if (null != activity && activity.hashCode() == ActivityTracker2.getStartedCount(tracker)) {
			ActivityTracker2.setStartedCount(tracker, 0);
			ActivityTracker2.dispatchStopped(tracker);
		}
	}


}
