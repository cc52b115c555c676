/*
 * Loads and shows reward videos from the vivo SDK, one per ad id, and reports each step to the
 * AdInfo the video was loaded for. loadAd builds the SDK ad with a listener and stores it in
 * videoAds. showAd looks that ad up and plays it on the host's activity. The listener drops the ad
 * again when it fails or closes. The shared playing flag is set by showAd and cleared on close or
 * failure; it decides whether a failure is reported as a show error or a load error.
 */
package ad.nativeexpress.vivo;

import android.app.Activity;
import android.util.SparseArray;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import ad.manager.AdInfo;
import ad.manager.AdViewHost;
import app.bootstrap.SdkCore;

/**
 * The platform's reward video agent. The open succeeds for the game only when the SDK granted the
 * reward before the video was closed.
 */
public class RewardVideoController {
    /**
     * Keyed by ad id. An entry lasts from loadAd until the SDK reports failure or close, or until
     * closeAd or removeAd is called.
     */
    private final SparseArray<UnifiedVivoRewardVideoAd> videoAds = new SparseArray<>();
    /**
     * A single flag for all ads of this controller, not one per ad id, so it tracks only the most
     * recent showAd.
     */
    private boolean playing;

    public void loadAd(final AdInfo adInfo) {
        AdParams params = new AdParams.Builder(adInfo.getPositionId()).build();
        // A one-element array lets the anonymous listener change it. Each loadAd gets a fresh one,
        // so a reward from an earlier load never counts for a later one.
        final boolean[] rewarded = {false};
        UnifiedVivoRewardVideoAd videoAd = new UnifiedVivoRewardVideoAd(SdkCore.getSharedInstance().getCurrentActivity(), params,
                new UnifiedVivoRewardVideoAdListener() {
                    @Override
                    public void onAdReady() {
                        adInfo.notifyLoaded();
                    }

                    @Override
                    public void onAdFailed(VivoAdError vivoAdError) {
                        videoAds.remove(adInfo.getAdId());
                        // A failure after showAd is reported as a show error; a failure before it
                        // is a load error. The numeric code is turned into text with + "".
                        if (playing) {
                            playing = false;
                            adInfo.onShowError("video", vivoAdError.getMsg(), vivoAdError.getCode() + "", "");
                        } else {
                            adInfo.onLoadError("video", vivoAdError.getMsg(), vivoAdError.getCode() + "", "");
                        }
                    }

                    @Override
                    public void onAdClick() {
                        adInfo.onClick();
                    }

                    @Override
                    public void onAdShow() {
                        adInfo.onShow();
                    }

                    @Override
                    public void onRewardVerify() {
                        rewarded[0] = true;
                    }

                    @Override
                    public void onAdClose() {
                        playing = false;
                        // Removed on close, so the same ad id needs a new loadAd before it can be
                        // shown again.
                        videoAds.remove(adInfo.getAdId());
                        if (rewarded[0]) {
                            adInfo.onClose();
                        } else {
                            adInfo.onShowError("video", "closed before the reward", "", "");
                        }
                    }
                });
        // The ad is stored before loadAd runs, so the remove in a failure callback always finds
        // this entry.
        videoAds.put(adInfo.getAdId(), videoAd);
        videoAd.loadAd();
    }

    public void showAd(AdInfo adInfo, AdViewHost adViewHost) {
        UnifiedVivoRewardVideoAd videoAd = videoAds.get(adInfo.getAdId());
        Activity activity = adViewHost != null ? adViewHost.getActivity() : null;
        // The ad must be stored, marked loaded by onAdReady, and have an activity to play on. If
        // any of these is missing, the game gets a show error and no video starts.
        if (videoAd == null || !adInfo.isLoaded() || activity == null) {
            adInfo.onShowError("video", "no video loaded", "", "");
            return;
        }
        // Set before the SDK call, so a failure during playback counts as a show error.
        playing = true;
        videoAd.showAd(activity);
    }

    public void closeAd(AdInfo adInfo) {
        // Only drops the stored ad; it does not stop a playing video or clear playing.
        removeAd(adInfo);
    }

    public void removeAd(AdInfo adInfo) {
        videoAds.remove(adInfo.getAdId());
    }

    /** While a video plays, back belongs to the video. */
    public boolean isBackBlocked() {
        return playing;
    }

    public void release() {
    }

    public void pauseAd() {
    }
}
