/*
 * Loads native template ads per ad source and keeps only the view that the SDK hands back, keyed
 * by source id. openSplash moves that view into the host's layout named by the position name.
 * clearTimeOutAd detaches and destroys the view. Click, show and load outcomes forward to the
 * AdInfo. An SDK close clears the view before it reports success.
 */
package ad.nativeexpress.vivo;

import android.util.SparseArray;
import android.view.MotionEvent;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import ad.manager.AdInfo;
import ad.manager.AdViewHost;
import app.bootstrap.SdkCore;
import sdk.ads.common.util.view.AdUtils;

/** The platform's native template agent: the SDK draws the ad's view, the game's layout takes it. */
public class NativeAdController {
    private final SparseArray<VivoNativeExpressView> expressViews = new SparseArray<>();

    public void loadMsg(final AdInfo adInfo) {
        AdParams params = new AdParams.Builder(adInfo.getPositionId()).build();
        UnifiedVivoNativeExpressAd expressAd = new UnifiedVivoNativeExpressAd(SdkCore.getSharedInstance().getCurrentActivity(), params,
                new UnifiedVivoNativeExpressAdListener() {
                    @Override
                    public void onAdReady(VivoNativeExpressView view) {
                        // A new view for the same source id replaces the stored one.
                        expressViews.put(adInfo.getAdId(), view);
                        adInfo.notifyLoaded();
                    }

                    @Override
                    public void onAdFailed(VivoAdError vivoAdError) {
                        // Nothing is stored on failure, so openSplash then reports an open
                        // failure.
                        adInfo.onLoadError("msg", vivoAdError.getMsg(), vivoAdError.getCode() + "", "");
                    }

                    @Override
                    public void onAdClick(VivoNativeExpressView view) {
                        adInfo.onClick();
                    }

                    @Override
                    public void onAdShow(VivoNativeExpressView view) {
                        adInfo.onShow();
                    }

                    @Override
                    public void onAdClose(VivoNativeExpressView view) {
                        // The view leaves the layout and is destroyed before the game hears of the
                        // close.
                        clearTimeOutAd(adInfo);
                        adInfo.onClose();
                    }
                });
        expressAd.loadAd();
    }

    public void openSplash(AdInfo adInfo, AdViewHost adViewHost) {
        VivoNativeExpressView view = expressViews.get(adInfo.getAdId());
        // A missing view or host becomes an open failure instead of a crash.
        if (view == null || adViewHost == null) {
            adInfo.onShowError("msg", "no native ad loaded", "", "");
            return;
        }
        // The view is removed from any earlier parent first, so a view shown again can be added to
        // the layout.
        AdUtils.detachView(view);
        adViewHost.addADView(view, adInfo.getPlacement());
    }

    public void clearTimeOutAd(AdInfo adInfo) {
        VivoNativeExpressView view = expressViews.get(adInfo.getAdId());
        // A source with no stored view is left alone.
        if (view != null) {
            AdUtils.detachView(view);
            view.destroy();
            expressViews.remove(adInfo.getAdId());
        }
    }

    /** The template view takes its touches itself: none come from the game's screen. */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false leaves every touch to the game's own handling.
        return false;
    }

    /**
     * Pause and resume change nothing here, because the views need no lifecycle calls from this
     * class.
     */
    public void onPause() {
    }

    public void onResume() {
    }
}
