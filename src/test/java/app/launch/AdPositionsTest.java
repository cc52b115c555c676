/*
 * Seeds the shared preferences that RemoteConfigLoader reads with a platform map and a single
 * banner source, builds the game activity, and checks the game-side AdManager2 facade against the
 * ad-side ad.manager.AdManager2 and BannerAdManager. Records sent toward the game are captured
 * through EventBus into toGame. setUp registers the test after the activity is built, and tearDown
 * unregisters it before pausing, stopping and destroying the activity.
 */
package app.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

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

import ad.display.RemoteConfigLoader;
import ad.manager.AdInfo;
import ad.nativeexpress.vivo.BannerAdManager;
import ad.view.helper.AdSdkInitializer;

/** The game's ad positions from the kept ad config: the platform starts, sources load, ready checks and opens. */
@RunWith(RobolectricTestRunner.class)
public class AdPositionsTest {
    private ActivityController<UnityBridgeActivity> controller;
    private UnityBridgeActivity activity;
    /**
     * Every JsonRecord posted on the default EventBus while the test is registered, in arrival
     * order; tests read the newest one at the end.
     */
    private final List<JsonRecord> toGame = new ArrayList<>();

    /**
     * With EventBus's default thread mode the record is delivered on the posting thread, so a post
     * from the test thread lands here before the post returns.
     */
    @Subscribe
    public void onAdEvent(JsonRecord record) {
        toGame.add(record);
    }

    @Before
    public void setUp() {
        // The config as the config server sends it; the platform settings' keys are hidden strings, "" here.
        RuntimeEnvironment.getApplication().getSharedPreferences(RemoteConfigLoader.PREFS, Context.MODE_PRIVATE).edit()
                .putString(RemoteConfigLoader.KEY_PLATFORM, "{\"\":\"vivo\"}")
                .putString(RemoteConfigLoader.KEY_SOURCES, "[{\"id\":\"21\",\"name\":\"banner\",\"type\":\"banner\",\"platform\":\"vivo\","
                        + "\"source\":\"vivo\",\"code\":\"banner-code\",\"level\":\"3\"}]")
                .commit();
        // The preferences were committed synchronously above, so the activity sees this config
        // from its creation on.
        controller = Robolectric.buildActivity(UnityBridgeActivity.class).setup();
        activity = controller.get();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        controller.pause().stop().destroy();
    }

    @Test
    public void configStartsThePlatformAndReadinessFollowsTheSourcesLoad() {
        AdManager2 facade = AdManager2.getInstance();
        // updateADCfg applies the stored config; idling the main looper lets posted initialisation
        // run before the initializer is asked about success.
        facade.updateADCfg();
        ShadowLooper.idleMainLooper();
        assertTrue(AdSdkInitializer.getInstance().isInitSuccess());
        assertTrue(facade.isAdTypeExist("banner"));
        assertEquals("banner-code", facade.getAdPositionParam("code", "banner"));
        // The source's level is 3, so the banner counts as open at level 3 and not at level 2;
        // ready stays false until a source has loaded.
        assertFalse(facade.isAdBeOpenInLevel("banner", 2));
        assertTrue(facade.isAdBeOpenInLevel("banner", 3));
        assertFalse(facade.isAdReady("banner"));

        // The ad-side manager keys sources by the numeric form of the config's id "21"; loading
        // that source through BannerAdManager is what makes the facade report ready, and opening
        // moves its state to STATE_OPENING.
        AdInfo source = ad.manager.AdManager2.getInstance().getAdInfo(21);
        new BannerAdManager().loadBanner(source);
        assertTrue(facade.isAdReady("banner"));
        facade.openAd("banner");
        assertEquals(AdInfo.STATE_OPENING, source.getState());
    }

    @Test
    public void openingAPositionWithoutAReadyAdFailsForTheGame() {
        // The config has no source named video, so the facade posts a failure record with event
        // type 3, result code 1 and the position name.
        AdManager2.getInstance().openAd("video");
        JsonRecord result = toGame.get(toGame.size() - 1);
        assertEquals(3, result.getEventType());
        assertEquals(1, result.getResultCode());
        assertEquals("video", result.getName());
    }
}
