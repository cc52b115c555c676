/*
 * Checks the float icon ad path through PayManager. An AdInfo parsed from JSON is loaded, opened
 * as an extra child of the activity's content view, clicked and closed, while the JsonRecords that
 * the ad code posts to EventBus are collected. A second test checks that a load asked for while
 * another icon is loaded waits until the first icon is closed. Each test gets a freshly set-up
 * activity, and the test object stays registered on the default bus for the length of the test.
 */
package app.ad.nativeexpress.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.game.bridge.UnityBridgeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import ad.manager.AdInfo;
import ad.manager.AdViewHost;
import app.launch.JsonRecord;

/** The float icon ad: loaded, shown over the game between the config's margins, clicked and closed. */
@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
    private ActivityController<UnityBridgeActivity> controller;
    private UnityBridgeActivity activity;
    /**
     * Every JsonRecord posted on the default bus while this object is registered lands here in
     * order; the tests read the first record for the click and the last one for the close.
     */
    private final List<JsonRecord> toGame = new ArrayList<>();

    @Subscribe
    public void onAdEvent(JsonRecord record) {
        toGame.add(record);
    }

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(UnityBridgeActivity.class).setup();
        activity = controller.get();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Taking the activity through pause, stop and destroy ends it, so the next test's setUp
        // works with a new activity.
        controller.pause().stop().destroy();
    }

    @Test
    public void floatIconShowsClicksAndClosesWithAResult() {
        PayManager icons = new PayManager();
        AdInfo icon = new AdInfo();
        assertTrue(icon.init("{\"id\":\"7\",\"name\":\"icon\",\"type\":\"icon\",\"code\":\"icon-code\"}"));
        icons.loadIconAD(icon);
        assertTrue(icon.isLoaded());

        ViewGroup content = activity.findViewById(android.R.id.content);
        // The child count before opening; the icon view is expected to be appended at this index.
        int views = content.getChildCount();
        // addADView is left empty, so the content view only gains a child if the ad code places
        // the icon itself into the activity that getActivity returns.
        icons.openIconAd(icon, new AdViewHost() {
            @Override
            public void addADView(View adView, String layoutId) {
            }

            @Override
            public Activity getActivity() {
                return activity;
            }
        });
        assertEquals(views + 1, content.getChildCount());
        content.getChildAt(views).performClick();
        // The click is expected to post a record of event type 0 first.
        assertEquals(0, toGame.get(0).getEventType());

        icons.closeIconAd(icon);
        assertEquals(views, content.getChildCount());
        JsonRecord result = toGame.get(toGame.size() - 1);
        // Closing is expected to post a last record with event type 3, result code 0 and the ad's
        // name.
        assertEquals(3, result.getEventType());
        assertEquals(0, result.getResultCode());
        assertEquals("icon", result.getName());
    }

    @Test
    public void anIconAskedForWhileOneIsReadyLoadsWhenThatOneCloses() {
        PayManager icons = new PayManager();
        AdInfo first = new AdInfo();
        assertTrue(first.init("{\"id\":\"7\",\"name\":\"icon\",\"type\":\"icon\",\"code\":\"icon-code\"}"));
        AdInfo second = new AdInfo();
        assertTrue(second.init("{\"id\":\"8\",\"name\":\"icon2\",\"type\":\"icon\",\"code\":\"icon-code\"}"));
        icons.loadIconAD(first);
        icons.loadIconAD(second);
        // The second icon stays unloaded while the first is loaded, and it is loaded by the close
        // of the first.
        assertFalse(second.isLoaded());
        icons.closeIconAd(first);
        assertTrue(second.isLoaded());
    }
}
