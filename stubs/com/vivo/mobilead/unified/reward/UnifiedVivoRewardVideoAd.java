// Stand-in for the ad SDK's public reward video ad (the ad service is not rebuilt): the placeholder ad comes with
// a video served by the ad service stand-in and with its template; showing it opens the SDK's reward video page
// (RewardVideoActivity), where the SDK's RewardVideoAdView plays it, rewards, shows its end card and closes.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Intent;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.TemplateViewContainer;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.PlaceholderAd;
import com.vivo.mobilead.unified.base.view.endcard.RewardVideoAdView;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnifiedVivoRewardVideoAd {
    private final Activity activity;
    private final AdParams adParams;
    private final UnifiedVivoRewardVideoAdListener listener;
    /** The ad whose page is opening. */
    static UnifiedVivoRewardVideoAd showing;
    private AdModel adModel;
    private String videoUrl;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams adParams, UnifiedVivoRewardVideoAdListener listener) {
        this.activity = activity;
        this.adParams = adParams;
        this.listener = listener;
    }

    public void loadAd() {
        try {
            videoUrl = PlaceholderAd.mediaUrl("/video/" + adParams.getPositionId() + ".mp4");
            adModel = PlaceholderAd.load(activity, adParams.getPositionId(), "Reward video", new JSONObject()
                    .put("video", new JSONObject().put("videoUrl", videoUrl).put("duration", 15)));
        } catch (PlaceholderAd.VivoAdErrorException e) {
            listener.onAdFailed(e.error);
            return;
        } catch (Exception e) {
            return;
        }
        listener.onAdReady();
    }

    public void showAd(Activity showActivity) {
        if (adModel == null) {
            return;
        }
        showing = this;
        showActivity.startActivity(new Intent(showActivity, RewardVideoActivity.class));
    }

    /**
     * The SDK's view of the ad for its page. The template holds the video; its views are named as the SDK looks
     * them up, by hidden strings that decode to "", so only this one view can be told apart.
     */
    RewardVideoAdView createView(Activity page) {
        showing = null;
        TemplateViewContainer container;
        try {
            container = new TemplateViewContainer(page, new JSONObject().put("type", "FrameLayout")
                    .put("children", new JSONArray().put(new JSONObject().put("type", "VideoView")
                            .put("attrs", new JSONObject().put("name", "").put("src", videoUrl)))));
        } catch (Exception e) {
            return null;
        }
        RewardVideoAdView adView = new RewardVideoAdView(page, container, 0);
        adView.setRewardVideoAdListener(listener);
        adView.bindAd(adModel, null, adParams.getSourceAppend(), 0, 0, false);
        return adView;
    }
}
