/*
 * Sends analytics calls through AnalyticsFacade and watches what reaches a provider registered
 * with EventReporter. The provider is loaded once through the reporter's private loadPlugin, by
 * reflection. It records each call into static queues that the tests poll with timeouts, since
 * delivery happens off the test's thread. One test holds the dispatch thread inside a "slow" event
 * to check that an event queued meanwhile still arrives. Another also listens on StatsManager for
 * the key events sent with level start and finish.
 */
package com.talmetec.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.alratro.AnalyticsFacade;
import com.sdk.analytics.AnalyticsAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import analytics.events.StatsManager;

/** The game's analytics calls, from the facade through the event queue to the analytics providers. */
@RunWith(RobolectricTestRunner.class)
public class EventReporterTest {
    /** A provider as the asset plugin list would name it (its tag name is a hidden string), keeping what it gets. */
    public static class RecordingProvider extends AnalyticsAdapter {
        /**
         * Static so that the provider instance loadPlugin creates from the class name shares these
         * queues with the test; each event call adds one entry to each, in order.
         */
        static final LinkedBlockingQueue<String> calls = new LinkedBlockingQueue<>();
        static final LinkedBlockingQueue<HashMap<String, String>> params = new LinkedBlockingQueue<>();
        /** "slow" holds the dispatch thread until the test lets it go. */
        static final CountDownLatch slowEntered = new CountDownLatch(1);
        /**
         * Counted down by the test to let the blocked "slow" call return.
         */
        static final CountDownLatch slowRelease = new CountDownLatch(1);

        @Override
        public void event(Context ctx, String name, HashMap<String, String> map) {
            calls.add("event " + name);
            params.add(map);
            if ("slow".equals(name)) {
                slowEntered.countDown();
                try {
                    // The wait is capped at 5 s, so a test that never releases still frees the
                    // dispatch thread.
                    slowRelease.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
        }

        @Override
        public void startLevel(String level) {
            calls.add("start " + level);
        }

        @Override
        public void finishLevel(String level, String mode) {
            calls.add("finish " + level + " " + mode);
        }
    }

    /**
     * Static because JUnit builds a new instance for every test, and the provider must be loaded
     * only once per run of this class.
     */
    private static boolean registered;

    @Before
    public void setUp() throws Exception {
        if (!registered) {
            // loadPlugin is private; it takes the provider's class name and a context.
            Method load = EventReporter.class.getDeclaredMethod("loadPlugin", String.class, Context.class);
            load.setAccessible(true);
            load.invoke(EventReporter.getInstance(), RecordingProvider.class.getName(), RuntimeEnvironment.getApplication());
            registered = true;
        }
        // Cleared before every test so entries from earlier tests are not read as this test's.
        RecordingProvider.calls.clear();
        RecordingProvider.params.clear();
    }

    @Test
    public void customEventReachesProviderWithItsParameters() throws Exception {
        HashMap<String, String> item = new HashMap<>();
        item.put("coins", "5");
        AnalyticsFacade.logEventWithParams("shop_open", item);

        // Events sent before this test (under hidden names) may still be on the dispatch thread: they are passed over.
        String call;
        HashMap<String, String> sent;
        // Each pass takes one call and its parameters, skipping earlier events until shop_open
        // arrives; a 5 s poll that returns null ends the loop, and the assert then fails.
        do {
            call = RecordingProvider.calls.poll(5, TimeUnit.SECONDS);
            sent = RecordingProvider.params.poll(1, TimeUnit.SECONDS);
        } while (call != null && !call.equals("event shop_open"));
        assertEquals("event shop_open", call);
        assertNotNull(sent);
        assertEquals("5", sent.get("coins"));
    }

    @Test
    public void eventQueuedWhileTheThreadDispatchesIsDeliveredWithoutAnotherEvent() throws Exception {
        // "slow" blocks the dispatch thread; once it is known to be inside, a second event is
        // queued, then the thread is released. The check is that queued_meanwhile is delivered
        // with no further event sent to wake the thread.
        AnalyticsFacade.logEventWithParams("slow", new HashMap<>());
        assertTrue(RecordingProvider.slowEntered.await(5, TimeUnit.SECONDS));
        AnalyticsFacade.logEventWithParams("queued_meanwhile", new HashMap<>());
        RecordingProvider.slowRelease.countDown();

        String call;
        do {
            call = RecordingProvider.calls.poll(5, TimeUnit.SECONDS);
        } while (call != null && !call.equals("event queued_meanwhile"));
        assertEquals("event queued_meanwhile", call);
    }

    @Test
    public void levelStartAndFinishReachProvidersAndKeyEventPlatforms() throws Exception {
        LinkedBlockingQueue<String> platform = new LinkedBlockingQueue<>();
        // The callback gets a name and an event, and stores them as "name:event".
        StatsManager.sharedInstance().registerCallback("platform", (name, event) -> platform.add(name + ":" + event));

        AnalyticsFacade.trackLevelStart("3");
        AnalyticsFacade.trackLevelFinish("3", "win");

        // Start and finish reach the provider in the order they were sent.
        assertEquals("start 3", RecordingProvider.calls.poll(1, TimeUnit.SECONDS));
        assertEquals("finish 3 win", RecordingProvider.calls.poll(1, TimeUnit.SECONDS));
        // the key event names are a hidden prefix (empty here) and the level
        assertEquals("platform:3", platform.poll(1, TimeUnit.SECONDS));
        // The second key event's name must end with the level, "3".
        assertTrue(platform.poll(1, TimeUnit.SECONDS).endsWith("3"));
    }
}
