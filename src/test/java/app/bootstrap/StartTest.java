/*
 * Checks the app's start: the test application is a StatsApplication, and it is the same instance
 * that SdkBootstrap.application holds. The game activity must reach RESUMED with a UnityPlayer as
 * the first child of its content view, and SdkCore must report that same activity as the resumed
 * one.
 */
package app.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;

import com.game.bridge.UnityBridgeActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsIntoTheGameScreen() {
        Object app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof StatsApplication);
        assertSame(app, SdkBootstrap.application);

        UnityBridgeActivity activity = Robolectric.buildActivity(UnityBridgeActivity.class).setup().get();
        assertEquals(Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        // assertSame requires SdkCore to hold this very activity instance, not just an equal one.
        assertSame(activity, SdkCore.getSharedInstance().getResumedActivity());
    }
}
