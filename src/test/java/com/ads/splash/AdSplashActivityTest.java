/*
 * Runs a native splash ad end to end under Robolectric. The test registers an AdInfo and a filled
 * AdRequest under id 42, then starts AdSplashActivity with that id. It moves the main looper's
 * clock through the countdown, taps close, and reads the result record the activity posts on the
 * default EventBus. The game activity is built before each test and destroyed after it. This
 * instance stays subscribed to the bus in between, so the last JsonRecord it collects is the
 * splash's result.
 */
package com.ads.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.game.bridge.UnityBridgeActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ad.manager.AdInfo;
import ad.manager.AdManager2;
import ad.manager.NativeDispatchProxy;
import ad.sdk.core.model.AdRequest;
import app.common.text.codec.decoder.StringDecoder;
import app.launch.JsonRecord;

/** A native ad over the whole screen: media and text, a 15 s countdown, then the close button ends it. */
@RunWith(RobolectricTestRunner.class)
public class AdSplashActivityTest {
    /**
     * The game's bridge activity, set up before each test so the splash runs with it alive;
     * tearDown takes it through pause, stop and destroy.
     */
    private ActivityController<UnityBridgeActivity> game;
    /**
     * Holds every JsonRecord posted on the default bus while this instance is registered; the test
     * reads only the last one.
     */
    private final List<JsonRecord> toGame = new ArrayList<>();

    /**
     * EventBus calls this for each posted JsonRecord; under the default posting thread mode it
     * runs on the poster's thread, so records land in post order.
     */
    @Subscribe
    public void onAdEvent(JsonRecord record) {
        toGame.add(record);
    }

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(UnityBridgeActivity.class).setup();
        // Registered after the game's setup, so records posted while the game starts are not
        // collected.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering matters because the default bus is shared across tests, and a subscriber
        // left registered would keep receiving records in later tests.
        EventBus.getDefault().unregister(this);
        game.pause().stop().destroy();
    }

    @Test
    public void nativeAdCountsDownThenClosesWithAResult() {
        Application app = RuntimeEnvironment.getApplication();
        AdInfo adInfo = new AdInfo();
        // init returns true when the JSON is accepted; the name "natvideo" given here is what the
        // result record must carry back.
        assertTrue(adInfo.init("{\"id\":\"42\",\"name\":\"natvideo\",\"type\":\"video\",\"code\":\"native-code\"}"));
        // The same id, 42, keys the manager's map, the native data proxy and the intent extra
        // below.
        AdManager2.getInstance().adInfos.put(42, adInfo);
        AdRequest request = new AdRequest(app, adInfo);
        request.setTitle("Title");
        request.setDesc("Desc");
        request.setButtonText("Install");
        // A small 16x9 bitmap is enough to give the request a big image without loading any media.
        request.setBigBitmap(Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        NativeDispatchProxy.getInstance().putNativeData(42, request);

        // started the way the native ad manager starts it (its extra's name is hidden, the same decoder names it here)
        Intent intent = new Intent(app, AdSplashActivity.class).putExtra(StringDecoder.decode(new byte[]{}, 112), 42);
        ActivityController<AdSplashActivity> controller = Robolectric.buildActivity(AdSplashActivity.class, intent).setup();
        AdSplashActivity screen = controller.get();
        // After setup, each container holds exactly one child view.
        assertEquals(1, screen.adContainer.getChildCount());
        assertEquals(1, screen.fallbackContainer.getChildCount());
        assertEquals(AdInfo.STATE_OPENED, adInfo.getState());

        // Running the tasks that are due now starts the countdown at 15.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, screen.countdownView.getVisibility());
        assertEquals("15", ((TextView) screen.countdownView).getText().toString());
        // Advancing 5 s moves the text from 15 to 10, one step per second, while the close button
        // stays hidden.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("10", ((TextView) screen.countdownView).getText().toString());
        assertEquals(View.GONE, screen.closeButton.getVisibility());

        // Another 10 s makes 15 s in all: the countdown is hidden and the close button appears.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, screen.closeButton.getVisibility());
        assertEquals(View.GONE, screen.countdownView.getVisibility());
        screen.closeButton.performClick();
        assertTrue(screen.isFinishing());
        // Only the last record is checked, which must be event type 3 with result code 0 for this
        // ad's name.
        JsonRecord result = toGame.get(toGame.size() - 1);
        assertEquals(3, result.getEventType());
        assertEquals(0, result.getResultCode());
        assertEquals("natvideo", result.getName());
    }
}
