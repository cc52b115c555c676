package com.vivo.mobilead.unified.base.view.endcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.PlaceholderAd;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.RewardVideoActivity;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdViewTest {

    private final List<String> heard = new ArrayList<>();

    @Test
    public void theVideoPlaysToItsEndThenRewardsAndShowsTheEndCard() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PlaceholderAd.mediaUrl("/video/reward-1.mp4")),
                new ShadowMediaPlayer.MediaInfo(3000, 100));
        RewardVideoAdView adView = show("reward-1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("ready", "show"), heard);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertEquals(Arrays.asList("ready", "show", "reward"), heard);
        assertTrue(adView.completed);
        assertEquals(1, adView.endCardView.getVisibility());
        assertTrue(reported("videoComplete"));
        assertTrue(reported("page"));
    }

    @Test
    public void aVideoThatCannotPlayIsReportedAndEarnsNoReward() {
        RewardVideoAdView adView = show("reward-2");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(Arrays.asList("ready"), heard);
        assertFalse(adView.rewarded);
        assertTrue(reported("videoError"));
    }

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

    private static boolean reported(String event) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdReport")) {
            if (item.msg.contains("\"event\":\"" + event + "\"")) {
                return true;
            }
        }
        return false;
    }
}
