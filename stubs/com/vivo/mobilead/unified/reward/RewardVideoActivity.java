// Stand-in for the ad SDK's reward video page (the SDK's activity is not in the repo): it hosts the SDK's
// RewardVideoAdView of the ad being shown and hands the page's life on to it.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.os.Bundle;

import com.vivo.mobilead.unified.base.view.endcard.RewardVideoAdView;

public class RewardVideoActivity extends Activity {
    private RewardVideoAdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnifiedVivoRewardVideoAd ad = UnifiedVivoRewardVideoAd.showing;
        adView = ad == null ? null : ad.createView(this);
        if (adView == null) {
            finish();
            return;
        }
        setContentView(adView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onBackPressed() {
        adView.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }
}
