// Stand-in for the ad SDK's public native ad loader (the ad service is not rebuilt): answers with one placeholder ad.
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.PlaceholderAd;

import java.util.Collections;

public class VivoNativeAd {
    private final Activity activity;
    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    /**
     * Calls back before returning, on the calling thread, unlike the SDK, which answers after
     * asking its server.
     */
    public void loadAd() {
        try {
            NativeResponse response = new NativeResponse(
                    PlaceholderAd.load(activity, params.getPositionId(), "Native"), listener);
            listener.onADLoaded(Collections.singletonList(response));
        } catch (PlaceholderAd.VivoAdErrorException e) {
            listener.onNoAD(new AdError(e.error.getCode(), e.error.getMsg(), null, null));
        }
    }
}
