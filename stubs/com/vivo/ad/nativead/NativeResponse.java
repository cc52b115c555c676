// Stand-in for the ad SDK's public native ad (the ad service is not rebuilt): the placeholder ad's texts, and the
// views that show it report its show and clicks.
package com.vivo.ad.nativead;

import android.view.View;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.vivo.mobilead.util.AdReportUtils;

import java.util.ArrayList;
import java.util.List;

public class NativeResponse {
    private final AdModel adModel;
    private final NativeAdListener listener;

    public NativeResponse(AdModel adModel, NativeAdListener listener) {
        this.adModel = adModel;
        this.listener = listener;
    }

    public String getTitle() {
        return adModel.getTitle();
    }

    public String getDesc() {
        return adModel.getDesc();
    }

    public String getIconUrl() {
        return adModel.getIconUrl();
    }

    public String getAdMarkUrl() {
        return "";
    }

    /** 0: a page ad (the placeholder advertises no app). */
    public int getAPPStatus() {
        return 0;
    }

    /** 0: pictures only. */
    public int getMaterialMode() {
        return 0;
    }

    public List<String> getImgUrl() {
        return new ArrayList<>();
    }

    public void registerView(VivoNativeAdContainer container, View clickView) {
        registerView(container, clickView, null);
    }

    public void registerView(VivoNativeAdContainer container, View clickView, NativeVideoView videoView) {
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdReportUtils.reportClick(adModel, adModel.getPositionId());
                listener.onClick(NativeResponse.this);
            }
        });
        AdReportUtils.reportShow(adModel, adModel.getPositionId());
        listener.onAdShow(this);
    }
}
