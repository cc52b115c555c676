// Stand-in for the ad SDK's public interstitial ad (the ad service is not rebuilt): it hands back a placeholder
// ad made from the request and shows it through the SDK's InterstitialAdView over the activity.
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.ad.interstitial.InterstitialAdView;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.PlaceholderAd;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.view.clickable.InterstitialWidgetView;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.ClickHandler;

public class UnifiedVivoInterstitialAd {
    private final Activity activity;
    private final AdParams adParams;
    private final UnifiedVivoInterstitialAdListener listener;
    private AdModel adModel;
    private InterstitialAdView adView;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams adParams, UnifiedVivoInterstitialAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        this.listener = listener;
    }

    /**
     * The placeholder loads and onAdReady or onAdFailed runs before loadAd returns, on the calling
     * thread, unlike the SDK, which requests the ad from its server and calls back later.
     */
    public void loadAd() {
        try {
            adModel = PlaceholderAd.load(activity, adParams.getPositionId(), "Interstitial");
        } catch (PlaceholderAd.VivoAdErrorException e) {
            listener.onAdFailed(e.error);
            return;
        }
        listener.onAdReady();
    }

    public void showAd() {
        if (adModel == null || adView != null) {
            return;
        }
        AdWidgetClickListener clickListener = new AdWidgetClickListener() {
            @Override
            public void onClick(View view, AdClickInfo clickInfo) {
                AdReportUtils.reportClick(adModel, clickInfo);
                ClickHandler.handleClick(activity, adModel, clickInfo);
                listener.onAdClick();
            }
        };
        adView = new InterstitialAdView(activity, adModel, adModel.getAppInfo(), null, adParams.getPositionId(),
                clickListener, null, 0) {
            @Override
            public void initContentView() {
                adContainer = new InterstitialWidgetView(getContext());
                adContainer.setOnADWidgetClickListener(widgetClickListener);
                titleView = new TextView(getContext());
                titleView.setText(adModel.getTitle());
                titleView.setBackgroundColor(0xFFFFFFFF);
                titleView.setPadding(24, 96, 24, 96);
                adContainer.addView(titleView);
                contentLayout.addView(adContainer);
            }

            @Override
            public void initBottomView() {
            }
        };
        adView.setOnCloseListener(new InterstitialAdView.OnCloseListener() {
            @Override
            public void onClose() {
                ((ViewGroup) adView.getParent()).removeView(adView);
                adView = null;
                AdReportUtils.reportClose(adModel);
                listener.onAdClose();
            }
        });
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(adView);
        AdReportUtils.reportShow(adModel, adParams.getPositionId());
        listener.onAdShow();
    }
}
