/*
 * Runs the platform's banner, interstitial, reward video and native template agents under
 * Robolectric, on a UnityBridgeActivity. What they post to the game on the default EventBus is
 * collected: JsonRecord results go to toGame and CodedArgs load notices go to loads. Each test
 * builds an AdInfo with source, loads it, and opens it through host, which puts ad views into
 * gameLayout. It then closes the ad as a user would and checks the view tree, the AdInfo state and
 * the last result. messagesToUnity counts the UnitySendMessage lines logged under the UnityPlayer
 * tag.
 */
package ad.nativeexpress.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.game.bridge.UnityBridgeActivity;
import com.vivo.ad.interstitial.InterstitialAdView;
import com.vivo.mobilead.unified.base.PlaceholderAd;
import com.vivo.mobilead.unified.base.view.endcard.RewardVideoAdView;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import ad.manager.AdInfo;
import ad.manager.AdViewHost;
import app.launch.CodedArgs;
import app.launch.JsonRecord;

/** The platform's banner, interstitial and reward video agents, from load to the result the game gets. */
@RunWith(RobolectricTestRunner.class)
public class AdAgentsTest {
    /**
     * A new controller is built and set up before each test, and tearDown pauses, stops and
     * destroys it.
     */
    private ActivityController<UnityBridgeActivity> controller;
    private UnityBridgeActivity activity;
    private FrameLayout gameLayout;
    /**
     * Every JsonRecord posted during a test, in the order it arrived; lastResult reads the newest
     * one.
     */
    private final List<JsonRecord> toGame = new ArrayList<>();

    /**
     * The host the agents get: banners and templates are added to gameLayout, and getActivity
     * returns the test activity.
     */
    private final AdViewHost host = new AdViewHost() {
        @Override
        public void addADView(View adView, String layoutId) {
            gameLayout.addView(adView);
        }

        @Override
        public Activity getActivity() {
            return activity;
        }
    };

    private final List<CodedArgs> loads = new ArrayList<>();

    /**
     * It is registered in setUp, and EventBus delivers to it on the posting thread by default, so
     * the records are in the list as soon as the agent call returns.
     */
    @Subscribe
    public void onAdEvent(JsonRecord record) {
        toGame.add(record);
    }

    @Subscribe
    public void onLoad(CodedArgs args) {
        loads.add(args);
    }

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(UnityBridgeActivity.class).setup();
        activity = controller.get();
        gameLayout = new FrameLayout(activity);
        // The two -1 values are MATCH_PARENT, so gameLayout covers the activity's own content.
        activity.addContentView(gameLayout, new FrameLayout.LayoutParams(-1, -1));
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The default EventBus is shared, so unregistering stops this instance from collecting
        // events in later tests.
        EventBus.getDefault().unregister(this);
        controller.pause().stop().destroy();
    }

    private static AdInfo source(String name, String type) {
        AdInfo adInfo = new AdInfo();
        // The id is the absolute value of the name's hash code modulo 1000, so it is always
        // between 0 and 999. The code becomes the name plus "-code", which the reward test's media
        // path relies on.
        assertTrue(adInfo.init("{\"id\":\"" + Math.abs(name.hashCode() % 1000) + "\",\"name\":\"" + name + "\",\"type\":\"" + type
                + "\",\"platform\":\"vivo\",\"source\":\"vivo\",\"code\":\"" + name + "-code\"}"));
        return adInfo;
    }

    private static int messagesToUnity() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
            // Only lines that start with UnitySendMessage are counted; other lines under the same
            // tag are ignored.
            if (item.msg.startsWith("UnitySendMessage")) {
                count++;
            }
        }
        return count;
    }

    /**
     * A depth-first search that returns the first TextView whose text equals the given text, or
     * null.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private JsonRecord lastResult() {
        // Throws IndexOutOfBoundsException if nothing has been posted; otherwise it checks that
        // the newest record has event type 3.
        JsonRecord record = toGame.get(toGame.size() - 1);
        assertEquals(3, record.getEventType());
        return record;
    }

    @Test
    public void bannerShowsInTheGamesLayoutAndClosingItIsTheResult() {
        BannerAdManager banners = new BannerAdManager();
        AdInfo banner = source("banner", "banner");
        banners.loadBanner(banner);
        assertTrue(banner.isLoaded());

        banners.openBanner(banner, host);
        assertEquals(1, gameLayout.getChildCount());
        assertEquals(AdInfo.STATE_OPENED, banner.getState());

        // The click sends the first record, with event type 0; closing the banner then removes it,
        // sends result code 0 and logs two more Unity messages.
        gameLayout.getChildAt(0).performClick();
        assertEquals(0, toGame.get(0).getEventType());
        int before = messagesToUnity();
        banners.closeBanner(banner);
        assertEquals(0, gameLayout.getChildCount());
        assertEquals(0, lastResult().getResultCode());
        assertEquals("banner", lastResult().getName());
        assertEquals(before + 2, messagesToUnity());
    }

    @Test
    public void interstitialShowsOverTheGameAndItsCloseButtonEndsIt() {
        InterstitialAdManager interstitials = new InterstitialAdManager();
        AdInfo plaque = source("plaque", "plaque");
        interstitials.loadAd(plaque);
        assertTrue(plaque.isLoaded());

        interstitials.showAd(plaque, host);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The interstitial is expected as the newest child of the activity's content view, not of
        // gameLayout.
        View adView = content.getChildAt(content.getChildCount() - 1);
        assertTrue(adView instanceof InterstitialAdView);
        assertEquals(AdInfo.STATE_OPENED, plaque.getState());

        ((InterstitialAdView) adView).closeClickListener.onClick(adView);
        assertEquals(-1, content.indexOfChild(adView));
        assertEquals(0, lastResult().getResultCode());
    }

    @Test
    public void rewardVideoPlayedToTheEndGivesTheRewardToTheGame() {
        RewardVideoController videos = new RewardVideoController();
        AdInfo video = source("video", "video");
        // Registers a 3,000 ms clip with a 100 ms preparation delay at the URL for code
        // video-code, so the shadow player can play it to the end.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PlaceholderAd.mediaUrl("/video/video-code.mp4")),
                new ShadowMediaPlayer.MediaInfo(3000, 100));
        videos.loadAd(video);
        assertTrue(video.isLoaded());

        videos.showAd(video, host);
        assertTrue(videos.isBackBlocked());
        // Robolectric records the started Intent without launching it, so the test builds the
        // video activity from it itself.
        Intent page = shadowOf(activity).getNextStartedActivity();
        ActivityController<RewardVideoActivity> videoPage = Robolectric.buildActivity(RewardVideoActivity.class, page).setup();
        // Idling 5 s of main-looper time runs past the 3 s clip, so the reward flag is set before
        // the close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        int before = messagesToUnity();
        RewardVideoAdView adView = (RewardVideoAdView) ((ViewGroup) videoPage.get().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(adView.rewarded);
        adView.onCloseClick();

        assertFalse(videos.isBackBlocked());
        JsonRecord result = lastResult();
        assertEquals("video", result.getName());
        assertEquals(0, result.getResultCode());
        assertEquals(before + 2, messagesToUnity());
    }

    @Test
    public void nativeTemplateAdShowsInTheGamesLayoutAndItsCloseMarkEndsIt() {
        NativeAdController templates = new NativeAdController();
        AdInfo msg = source("msg", "msg");
        templates.loadMsg(msg);
        assertTrue(msg.isLoaded());

        templates.openSplash(msg, host);
        assertEquals(1, gameLayout.getChildCount());
        assertEquals(AdInfo.STATE_OPENED, msg.getState());
        ViewGroup adView = (ViewGroup) gameLayout.getChildAt(0);
        // The last child of the template view is the close mark, and clicking it removes the whole
        // ad.
        adView.getChildAt(adView.getChildCount() - 1).performClick();
        assertEquals(0, gameLayout.getChildCount());
        assertEquals(0, lastResult().getResultCode());
        assertEquals("msg", lastResult().getName());
    }

    @Test
    public void anAdThatIsNotLoadedFailsItsOpen() {
        RewardVideoController videos = new RewardVideoController();
        AdInfo video = source("video", "video");
        // Showing without loading first gives result code 1 and leaves the video CANCELLED.
        videos.showAd(video, host);
        assertEquals(1, lastResult().getResultCode());
        assertEquals(AdInfo.STATE_CANCELLED, video.getState());

        BannerAdManager banners = new BannerAdManager();
        AdInfo banner = source("banner", "banner");
        banners.openBanner(banner, host);
        assertEquals("banner", lastResult().getName());
        assertEquals(0, gameLayout.getChildCount());
    }

    @Test
    public void aLoadWithoutPositionFailsAndTellsTheGame() {
        AdInfo banner = new AdInfo();
        // The JSON has no code, platform or source, so the load fails: the AdInfo becomes
        // CANCELLED and a CodedArgs with code 20 and arguments false and "banner" goes to the
        // game.
        assertTrue(banner.init("{\"id\":\"5\",\"name\":\"banner\",\"type\":\"banner\"}"));
        new BannerAdManager().loadBanner(banner);
        assertEquals(AdInfo.STATE_CANCELLED, banner.getState());
        assertFalse(banner.isLoaded());
        CodedArgs load = loads.get(loads.size() - 1);
        assertEquals(20, load.getCode());
        assertEquals(Boolean.FALSE, load.getArgs()[0]);
        assertEquals("banner", load.getArgs()[1]);
    }
}
