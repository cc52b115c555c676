/*
 * Checks that showing the login notice from the game produces an analytics event at
 * EventReporterTest's recording provider. The notice config is set and cleared through
 * NoticeDialogManagerTest's helpers, and that helper's reset runs both before and after each test.
 */
package com.talmetec.dispatch;

import static org.junit.Assert.assertEquals;

import com.game.bridge.UnityBridgeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.bootstrap.model.NoticeDialogManagerTest;

/** A notice shown to the player is an analytics event (through the app's tracker, the analytics service). */
@RunWith(RobolectricTestRunner.class)
public class NoticeEventTest {
    /**
     * The helper object whose reset clears the notice state around each test.
     */
    private final NoticeDialogManagerTest notices = new NoticeDialogManagerTest();

    @Before
    @After
    public void reset() throws Exception {
        notices.reset();
    }

    @Test
    public void aShownNoticeReachesTheAnalyticsProviders() throws Exception {
        // Running setUp on a fresh instance loads the recording provider (at most once, through
        // its static flag) and clears its queues.
        new EventReporterTest().setUp();
        NoticeDialogManagerTest.putLoginNotice();
        UnityBridgeActivity game = Robolectric.buildActivity(UnityBridgeActivity.class).setup().get();
        // Cleared after the game starts, so events from startup are not mistaken for the notice's
        // event.
        EventReporterTest.RecordingProvider.calls.clear();

        game.getLoginNoticeConfig();
        // A second of main looper time lets the notice be shown and its event be sent.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // the event's name is hidden ("")
        assertEquals("event ", EventReporterTest.RecordingProvider.calls.poll(5, TimeUnit.SECONDS));
    }
}
