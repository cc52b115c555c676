/*
 * Loads one platform interstitial per ad source and keeps it by source id from the request until
 * it fails, closes or is removed. showAd lets the SDK show it only after the AdInfo reached the
 * loaded state. Click and show callbacks, and load and close outcomes, go to the AdInfo, which
 * reports them to the game.
 */
package ad.nativeexpress.vivo;

import android.util.SparseArray;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

import ad.manager.AdInfo;
import ad.manager.AdViewHost;
import app.bootstrap.SdkCore;

/** The platform's interstitial agent: the SDK shows the loaded ad over the game. */
public class InterstitialAdManager {
    private final SparseArray<UnifiedVivoInterstitialAd> interstitialAds = new SparseArray<>();

    public void loadAd(final AdInfo adInfo) {
        AdParams params = new AdParams.Builder(adInfo.getPositionId()).build();
        // The ad is built for the current activity, with the source's code id as the position id.
        UnifiedVivoInterstitialAd interstitialAd = new UnifiedVivoInterstitialAd(SdkCore.getSharedInstance().getCurrentActivity(), params,
                new UnifiedVivoInterstitialAdListener() {
                    @Override
                    public void onAdReady() {
                        adInfo.notifyLoaded();
                    }

                    @Override
                    public void onAdFailed(VivoAdError vivoAdError) {
                        interstitialAds.remove(adInfo.getAdId());
                        adInfo.onLoadError("plaque", vivoAdError.getMsg(), vivoAdError.getCode() + "", "");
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
                    public void onAdClose() {
                        // The ad is forgotten before the close is reported, so a later showAd
                        // reports an open failure instead of showing it again.
                        interstitialAds.remove(adInfo.getAdId());
                        adInfo.onClose();
                    }
                });
        interstitialAds.put(adInfo.getAdId(), interstitialAd);
        interstitialAd.loadAd();
    }

    public void showAd(AdInfo adInfo, AdViewHost adViewHost) {
        UnifiedVivoInterstitialAd interstitialAd = interstitialAds.get(adInfo.getAdId());
        // A request that is still pending has an entry but is not yet loaded. For example, calling
        // showAd right after loadAd gives an open failure instead of calling the SDK.
        if (interstitialAd == null || !adInfo.isLoaded()) {
            adInfo.onShowError("plaque", "no interstitial loaded", "", "");
            return;
        }
        interstitialAd.showAd();
    }

    /** The game closes the ad: it is dropped and the game told. */
    public void disposeAd(AdInfo adInfo) {
        removeAd(adInfo);
        adInfo.onClose();
    }

    public void removeAd(AdInfo adInfo) {
        // Forgets the ad without telling the game; no close result is posted.
        interstitialAds.remove(adInfo.getAdId());
    }
}
