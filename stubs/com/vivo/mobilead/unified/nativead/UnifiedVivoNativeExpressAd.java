// Stand-in for the ad SDK's public native express ad (the ad service is not rebuilt): a placeholder ad drawn in
// a native express view with a close mark; it tells when the view is shown, clicked and closed.
package com.vivo.mobilead.unified.nativead;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.PlaceholderAd;
import com.vivo.mobilead.util.AdReportUtils;

public class UnifiedVivoNativeExpressAd {
    private final Activity activity;
    private final AdParams adParams;
    private final UnifiedVivoNativeExpressAdListener listener;

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams adParams,
            UnifiedVivoNativeExpressAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        this.listener = listener;
    }

    /**
     * The placeholder loads and onAdReady or onAdFailed runs before loadAd returns, on the calling
     * thread, unlike the SDK, which requests the ad from its server and calls back later.
     */
    public void loadAd() {
        final AdModel adModel;
        try {
            adModel = PlaceholderAd.load(activity, adParams.getPositionId(), "Native express");
        } catch (PlaceholderAd.VivoAdErrorException e) {
            listener.onAdFailed(e.error);
            return;
        }
        final VivoNativeExpressView view = new VivoNativeExpressView(activity);
        View content = PlaceholderAd.view(activity, adModel);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdReportUtils.reportClick(adModel, adParams.getPositionId());
                listener.onAdClick(view);
            }
        });
        view.addView(content);
        TextView close = new TextView(activity);
        close.setText("\u00d7");
        close.setPadding(24, 8, 24, 8);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                AdReportUtils.reportClose(adModel, adParams.getPositionId());
                listener.onAdClose(view);
            }
        });
        view.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                AdReportUtils.reportShow(adModel, adParams.getPositionId());
                listener.onAdShow(view);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        listener.onAdReady(view);
    }
}
