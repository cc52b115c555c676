/*
 * Loads and shows a unified interstitial on a plain activity, then taps the ad and its close
 * button. The listener's callbacks must come in the order ready, show, click, close, and no
 * InterstitialAdView may be left in the content view afterwards. No looper idling is done, so
 * loading, showing, clicking and closing all take effect synchronously.
 */
package com.vivo.ad.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdViewTest {

    @Test
    public void anInterstitialIsShownAndClosed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each listener callback appends its name here, so the list gives both which callbacks ran
        // and their order.
        final List<String> events = new ArrayList<>();
        UnifiedVivoInterstitialAd ad = new UnifiedVivoInterstitialAd(activity, new AdParams.Builder("pos-1").build(),
                new UnifiedVivoInterstitialAdListener() {
                    public void onAdReady() { events.add("ready"); }
                    public void onAdFailed(VivoAdError error) { events.add("failed"); }
                    public void onAdShow() { events.add("show"); }
                    public void onAdClick() { events.add("click"); }
                    public void onAdClose() { events.add("close"); }
                });
        // The interstitial view is read as the last child of the activity's content view.
        ViewGroup content = activity.findViewById(android.R.id.content);

        // load must come before show for "ready" to be recorded ahead of "show".
        ad.loadAd();
        ad.showAd();
        InterstitialAdView view = (InterstitialAdView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("pos-1", view.positionId);
        // A tap on the ad container yields "click"; the close button yields "close" and removes
        // the view.
        view.adContainer.performClick();
        view.closeButton.performClick();

        assertEquals(List.of("ready", "show", "click", "close"), events);
        // Every remaining child is checked, not only the last one.
        for (int i = 0; i < content.getChildCount(); i++) {
            assertTrue(!(content.getChildAt(i) instanceof InterstitialAdView));
        }
    }
}
