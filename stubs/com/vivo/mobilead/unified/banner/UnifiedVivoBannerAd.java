// Stand-in for the ad SDK's public banner ad (the ad service is not rebuilt): a placeholder banner view that
// tells when it is shown and clicked.
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.PlaceholderAd;
import com.vivo.mobilead.util.AdReportUtils;

public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final AdParams adParams;
    private final UnifiedVivoBannerAdListener listener;
    private View bannerView;

    public UnifiedVivoBannerAd(Activity activity, AdParams adParams, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        this.listener = listener;
    }

    /**
     * The placeholder loads and onAdReady or onAdFailed runs before loadAd returns, on the calling
     * thread, unlike the SDK, which requests the banner from its ad server and calls back later.
     */
    public void loadAd() {
        final AdModel adModel;
        try {
            adModel = PlaceholderAd.load(activity, adParams.getPositionId(), "Banner");
        } catch (PlaceholderAd.VivoAdErrorException e) {
            listener.onAdFailed(e.error);
            return;
        }
        bannerView = PlaceholderAd.view(activity, adModel);
        bannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                AdReportUtils.reportShow(adModel, adParams.getPositionId());
                listener.onAdShow();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdReportUtils.reportClick(adModel, adParams.getPositionId());
                listener.onAdClick();
            }
        });
        listener.onAdReady(bannerView);
    }

    public void destroy() {
        if (bannerView != null) {
            bannerView = null;
            listener.onAdClose();
        }
    }
}
