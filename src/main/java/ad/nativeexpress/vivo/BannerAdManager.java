/*
 * Loads one platform banner per ad source and keeps two sparse arrays keyed by the source id: the
 * SDK ad object from the request on, and its view once onAdReady supplies it. openBanner moves a
 * ready view into the host's layout named by the source's position name. closeBanner and
 * clearTimeOutAd detach and forget both and destroy the ad. Load, click, show and close outcomes
 * go back through the AdInfo, which reports them to the game.
 */
package ad.nativeexpress.vivo;

import android.app.Activity;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import ad.manager.AdInfo;
import ad.manager.AdViewHost;
import app.bootstrap.SdkCore;
import sdk.ads.common.util.view.AdUtils;

/** The platform's banner agent: loads a banner per ad source and puts its view in the game's banner layout. */
public class BannerAdManager {
    /**
     * Both arrays are keyed by getAdId. A second load for the same id replaces the stored entry.
     */
    private final SparseArray<UnifiedVivoBannerAd> bannerAds = new SparseArray<>();
    private final SparseArray<View> bannerViews = new SparseArray<>();

    public void loadBanner(final AdInfo adInfo) {
        // The banner is requested for the current activity, with the source's code id as the
        // platform's position id.
        Activity activity = SdkCore.getSharedInstance().getCurrentActivity();
        AdParams params = new AdParams.Builder(adInfo.getPositionId()).build();
        UnifiedVivoBannerAd bannerAd = new UnifiedVivoBannerAd(activity, params, new UnifiedVivoBannerAdListener() {
            @Override
            public void onAdReady(View adView) {
                bannerViews.put(adInfo.getAdId(), adView);
                adInfo.notifyLoaded();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                // On failure only the ad object is dropped, because no view was stored yet.
                bannerAds.remove(adInfo.getAdId());
                adInfo.onLoadError("banner", vivoAdError.getMsg(), vivoAdError.getCode() + "", "");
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
                // The close is reported only while the ad is still tracked. A close that arrives
                // after clearTimeOutAd does not report to the game again.
                if (bannerAds.get(adInfo.getAdId()) != null) {
                    closeBanner(adInfo);
                }
            }
        });
        bannerAds.put(adInfo.getAdId(), bannerAd);
        bannerAd.loadAd();
    }

    public void openBanner(AdInfo adInfo, AdViewHost adViewHost) {
        View bannerView = bannerViews.get(adInfo.getAdId());
        if (bannerView == null || adViewHost == null) {
            adInfo.onShowError("banner", "no banner loaded", "", "");
            return;
        }
        // The view is first removed from any earlier parent, so a banner shown again can be added
        // to the layout.
        AdUtils.detachView(bannerView);
        adViewHost.addADView(bannerView, adInfo.getPlacement());
    }

    public void closeBanner(AdInfo adInfo) {
        clearTimeOutAd(adInfo);
        adInfo.onClose();
    }

    /** Drops the source's banner without telling the game. */
    public void clearTimeOutAd(AdInfo adInfo) {
        // The view leaves the layout and the array before its ad object is destroyed. A source
        // with no banner passes null to detachView.
        AdUtils.detachView(bannerViews.get(adInfo.getAdId()));
        bannerViews.remove(adInfo.getAdId());
        UnifiedVivoBannerAd bannerAd = bannerAds.get(adInfo.getAdId());
        if (bannerAd != null) {
            bannerAds.remove(adInfo.getAdId());
            bannerAd.destroy();
        }
    }

    /** The banner sits in its own layout: it takes no touches from the game's screen. */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false leaves every touch to the game's own handling.
        return false;
    }
}
