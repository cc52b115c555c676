// Stand-in for the ad SDK's public splash ad (the ad service is not rebuilt): a placeholder ad view that tells
// when it is shown and clicked, is skipped by a click, and times out after the fetch timeout.
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.PlaceholderAd;
import com.vivo.mobilead.util.AdReportUtils;

public class UnifiedVivoSplashAd {
    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams adParams;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams adParams) {
        this.activity = activity;
        this.listener = listener;
        this.adParams = adParams;
    }

    public void loadAd() {
        final AdModel adModel;
        try {
            adModel = PlaceholderAd.load(activity, adParams.getPositionId(), "Splash");
        } catch (PlaceholderAd.VivoAdErrorException e) {
            listener.onAdFailed(e.error);
            return;
        }
        final View view = PlaceholderAd.view(activity, adModel);
        final Runnable timeOver = new Runnable() {
            @Override
            public void run() {
                listener.onAdTimeOver();
            }
        };
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                AdReportUtils.reportShow(adModel, adParams.getPositionId());
                listener.onAdShow();
                v.postDelayed(timeOver, adParams.getFetchTimeout());
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                v.removeCallbacks(timeOver);
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.removeCallbacks(timeOver);
                AdReportUtils.reportClick(adModel, adParams.getPositionId());
                listener.onAdClick();
                listener.onAdSkip();
            }
        });
        listener.onAdReady(view);
    }
}
