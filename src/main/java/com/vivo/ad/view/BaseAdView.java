/*
 * Defines the calls a full-screen ad page makes on its root layout: binding the ad, wiring
 * listeners, muting, the pause, resume, stop and destroy life cycle, and back presses. Every
 * method is empty here, so the layout itself does nothing with these calls.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.widget.RelativeLayout;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/** The root layout of a full-screen ad; a played ad binds its data and follows the page's life here. */
public class BaseAdView extends RelativeLayout {

    public BaseAdView(Context context) {
        super(context);
    }

    public void bindAd(AdModel adModel, BackUrlInfo backUrlInfo, String sourceId, int adPosition, int position,
            boolean templateChange) {
    }

    public void setMediaListener(MediaListener mediaListener) {
    }

    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener listener) {
    }

    public void setMute(boolean mute) {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void stop() {
    }

    public void destroy() {
    }

    public void onBackPressed() {
    }
}
