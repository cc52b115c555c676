/*
 * Tests the reward video ad. Each test shows an ad for a position through
 * UnifiedVivoRewardVideoAd, builds the RewardVideoActivity it starts, and works on the
 * RewardVideoAdView found as that activity's first content child. ShadowMediaPlayer media info,
 * registered for the position's video URL, gives the shadow player a length. Advancing the main
 * looper then plays the video to its end, while a position with no such info takes the error path.
 * Listener callbacks are collected in order, and reported events are read from logs under the
 * "AdReport" tag.
 */
package com.vivo.mobilead.unified.base.view.endcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.virtualview.core.IContainer;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.mobilead.download.DownloadRegistry;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.PlaceholderAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdViewTest {

    /**
     * A new list for each test, since JUnit creates a fresh instance per test method.
     */
    private final List<String> heard = new ArrayList<>();

    @Test
    public void theVideoPlaysToItsEndThenRewardsAndShowsTheEndCard() {
        // MediaInfo(3000, 100) means a 3000 ms video that takes 100 ms to prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PlaceholderAd.mediaUrl("/video/reward-1.mp4")),
                new ShadowMediaPlayer.MediaInfo(3000, 100));
        RewardVideoAdView adView = show("reward-1");
        // After 1 s the player has prepared and started, so ready and show have been heard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("ready", "show"), heard);
        // this template has no mute frame view
        adView.setMute(true);
        assertTrue(adView.muted);

        // 4 more seconds bring the total to 5 s, past the 100 ms preparation plus 3000 ms of play,
        // so completion has fired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertEquals(Arrays.asList("ready", "show", "reward"), heard);
        assertTrue(adView.completed);
        assertEquals(1, adView.endCardView.getVisibility());
        // The view's completion and the end card page each leave a report in the log.
        assertTrue(reported("videoComplete"));
        assertTrue(reported("page"));
    }

    @Test
    public void aVideoThatCannotPlayIsReportedAndEarnsNoReward() {
        // No media info is registered for reward-2's video, so the shadow player has nothing to
        // play.
        RewardVideoAdView adView = show("reward-2");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // Only "ready" is heard: no "show" and no "reward".
        assertEquals(Arrays.asList("ready"), heard);
        assertFalse(adView.rewarded);
        assertTrue(reported("videoError"));
    }

    @Test
    public void aClickJumpsOnlyWhenMarkedSoAndDownloadsTheAppOnlyWhenMarkedAutoDownload() throws Exception {
        // Same 3000 ms video and 100 ms preparation as the first test, so the ad is playing after
        // the next second.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PlaceholderAd.mediaUrl("/video/reward-3.mp4")),
                new ShadowMediaPlayer.MediaInfo(3000, 100));
        RewardVideoAdView adView = show("reward-3");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The download URL; a download task is looked up by it.
        String apk = "http://localhost:8091/app/game.apk";
        // The model is swapped for one holding both a page link and app info with a download URL,
        // so a click has a page and an app it could act on.
        adView.adModel = new AdModel(new JSONObject().put("linkUrl", "http://localhost:8091/page")
                .put("appInfo", new JSONObject().put("packageName", "com.example.game").put("downloadUrl", apk)));
        // The template view's click as it reaches the page: its action (hidden: "") and, later, its autoDL mark.
        IContainer template = (IContainer) adView.getChildAt(0);
        ViewBase view = template.getVirtualView();
        // Attributes are keyed by the hash code of their name.
        view.setAttribute("action".hashCode(), "");
        Activity page = (Activity) adView.getContext();

        // The first click, without autoDL, starts no page, creates no download task, and calls
        // onAdClick exactly once.
        adView.process(new EventData(view, template, (View) template, 10, 10, 10, 10));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertNull(DownloadRegistry.getInstance().findTask(apk));
        assertEquals(1, Collections.frequency(heard, "click"));

        // With autoDL set to 1, the same click creates a download task for the apk URL, while
        // still starting no page.
        view.setAttribute("autoDL".hashCode(), 1);
        adView.process(new EventData(view, template, (View) template, 10, 10, 10, 10));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertNotNull(DownloadRegistry.getInstance().findTask(apk));
    }

    /**
     * Builds a plain host activity, loads and shows the ad for positionId, then builds the
     * RewardVideoActivity from the intent that showAd started. Returns the first child of that
     * activity's content view.
     */
    private RewardVideoAdView show(String positionId) {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        UnifiedVivoRewardVideoAd ad = new UnifiedVivoRewardVideoAd(game, new AdParams.Builder(positionId).build(),
                new UnifiedVivoRewardVideoAdListener() {
                    public void onAdReady() {
                        heard.add("ready");
                    }

                    public void onAdFailed(VivoAdError error) {
                        heard.add("failed");
                    }

                    public void onAdShow() {
                        heard.add("show");
                    }

                    public void onAdClick() {
                        heard.add("click");
                    }

                    public void onAdClose() {
                        heard.add("close");
                    }

                    public void onRewardVerify() {
                        heard.add("reward");
                    }
                });
        ad.loadAd();
        ad.showAd(game);
        Intent page = shadowOf(game).getNextStartedActivity();
        RewardVideoActivity activity = Robolectric.buildActivity(RewardVideoActivity.class, page).setup().get();
        return (RewardVideoAdView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Scans the log lines under the "AdReport" tag for the JSON fragment "event":"<name>", and
     * returns true at the first match.
     */
    private static boolean reported(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdReport")) {
            if (item.msg.contains("\"event\":\"" + event + "\"")) {
                return true;
            }
        }
        return false;
    }
}
