// Stand-in for the ad SDK's public float icon ad (the ad service is not rebuilt): a placeholder icon over the
// activity, between the given margins.
package com.vivo.mobilead.unified.icon;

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

public class UnifiedVivoFloatIconAd {
    private final Activity activity;
    private final AdParams adParams;
    private final UnifiedVivoFloatIconAdListener listener;
    private AdModel adModel;
    private TextView iconView;

    public UnifiedVivoFloatIconAd(Activity activity, AdParams adParams, UnifiedVivoFloatIconAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        this.listener = listener;
    }

    /**
     * The placeholder loads and onAdReady or onAdFailed runs before loadAd returns, on the calling
     * thread, unlike the SDK, which requests the icon from its ad server and calls back later.
     */
    public void loadAd() {
        try {
            adModel = PlaceholderAd.load(activity, adParams.getPositionId(), "Icon");
        } catch (PlaceholderAd.VivoAdErrorException e) {
            listener.onAdFailed(e.error);
            return;
        }
        listener.onAdReady();
    }

    public void showAd(Activity showActivity, int topMargin, int bottomMargin) {
        if (adModel == null || iconView != null) {
            return;
        }
        iconView = PlaceholderAd.view(showActivity, adModel);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdReportUtils.reportClick(adModel, adParams.getPositionId());
                listener.onAdClick();
            }
        });
        int size = (int) (64 * showActivity.getResources().getDisplayMetrics().density);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.END | Gravity.TOP);
        params.topMargin = topMargin;
        params.bottomMargin = bottomMargin;
        ((ViewGroup) showActivity.findViewById(android.R.id.content)).addView(iconView, params);
        AdReportUtils.reportShow(adModel, adParams.getPositionId());
        listener.onAdShow();
    }

    public void destroy() {
        if (iconView != null) {
            ((ViewGroup) iconView.getParent()).removeView(iconView);
            iconView = null;
            listener.onAdClose();
        }
    }
}
