/*
 * Shows splash ads from UnifiedVivoSplashAd inside a layout that AdManager2 looks up. loadSplash
 * defers the very first fetch until three seconds after AdSdkInitializer's recorded init time,
 * then fetchSplashAD builds AdParams and starts the load. Listener callbacks take one of two
 * paths. With no AdInfo or an id of -1, they report events through AdInfo.reportEvent and use the
 * single mAdView field. Otherwise they drive the AdInfo callbacks and cache the ad view in
 * mAdViewArray, keyed by ad id, so openSplash can show it later. Failure, time-over and skip all
 * end in closeAd, which clears the layout.
 */
package ad.nativeexpress.vivo;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import app.common.text.codec.decoder.StringDecoder;
import ad.base.text.codec.strings.TextDecoder;
import app.bootstrap.SdkCore;
import app.remoteconfig.SplashConfig;
import app.assets.secure.HandlerUtils;
import app.assets.secure.LogUtil;
import sdk.ads.common.util.view.AdUtils;
import ad.manager.AdInfo;
import ad.manager.AdManager2;
import ad.manager.AdViewHost;
import ad.view.helper.AdSdkInitializer;

import static ad.manager.AdInfo.AdEvent.AD_CLOSED;
import static ad.manager.AdInfo.AdEvent.CLICK_SPLASH;
import static ad.manager.AdInfo.AdEvent.CLOSE_SPLASH;
import static ad.manager.AdInfo.AdEvent.LOAD_ERROR;
import static ad.manager.AdInfo.AdEvent.LOAD_SUCCESS;
import static ad.manager.AdInfo.AdEvent.SHOW_SPLASH;
import static ad.manager.AdInfo.AdEvent.SPLASH_FINISHED;

public class SplashAdManager {
    private static final String TAG = null;
    private View mAdView;
    /**
     * Replaced on every fetch, so only the splash object from the most recent request is held
     * here.
     */
    private UnifiedVivoSplashAd vivoSplashAd;

    /**
     * Ready ad views keyed by AdInfo id; filled in onAdReady and emptied per id in closeAd.
     */
    private SparseArray<View> mAdViewArray = new SparseArray<>();
    /**
     * Cleared on the first loadSplash call, so the start-up delay applies at most once per
     * instance.
     */
    private boolean isFirstTime = true;

    /**
     * Ends a splash. For the id-less path it reports AD_CLOSED by position id; otherwise it drops
     * the cached view for that id and calls adInfo.onClose. In both cases the host layout is
     * emptied and mAdView reset to null.
     */
    private void closeAd(final String posId, AdInfo adInfo) {
        LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 219),
                TextDecoder.decode(new byte[]{}, 179));
        if (adInfo == null || adInfo.getAdId() == -1) {
            AdInfo.reportEvent(StringDecoder.decode(new byte[]{}, 12), AD_CLOSED, posId);
        } else {
            mAdView = mAdViewArray.get(adInfo.getAdId());
            mAdViewArray.remove(adInfo.getAdId());
            adInfo.onClose();
        }
        // Clearing the layout also removes the default view added in fetchSplashAD and any view
        // added in openAd.
        AdManager2.getInstance().findLayout(StringDecoder.decode(new byte[]{}, 133)).removeAllViews();
        mAdView = null;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Empties the target layout first so at most one splash is attached there, then picks where to
     * attach.
     */
    private void openAd(final View splash, AdInfo adInfo, AdViewHost viewHost) {
        LogUtil.logInfo(TextDecoder.decode(new byte[]{}, 56),
                StringDecoder.decode(new byte[]{}, 54) + (adInfo == null ? -1 : adInfo.getAdId()));
        AdManager2.getInstance().findLayout(TextDecoder.decode(new byte[]{}, 54)).removeAllViews();
        // Without an AdInfo or host, the stored mAdView is added filling the layout (-1 is
        // MATCH_PARENT for both sides); addView exceptions, such as the view already having a
        // parent, are caught and printed.
        if (adInfo == null || viewHost == null) {
            if (mAdView != null) {
                try {
                    AdManager2.getInstance().findLayout(TextDecoder.decode(new byte[]{}, 53)).addView(mAdView, new ViewGroup.LayoutParams(-1, -1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 52), TextDecoder.decode(new byte[]{}, 156));
            }
        } else {
            // With a host, the passed view goes to the host instead of the layout; mAdView is not
            // used here.
            viewHost.addADView(splash, StringDecoder.decode(new byte[]{}, 15));
        }
    }

    /**
     * The first call may be posted instead of run; later calls fetch at once with the current
     * activity from SdkCore.
     */
    public void loadSplash(final String posId, final AdInfo adInfo, final AdViewHost adViewHost) {
        if (isFirstTime) {
            LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 54));
            isFirstTime = false;
            long now = System.currentTimeMillis();
            long startTime = AdSdkInitializer.getInstance().getInitTime();
            long delta = now - startTime;
            // the first fetch waits until 3 s have passed since the SDK was initialised
            if (delta < 3000 && delta > 0) {
                // Example: init time 10,000 ms and now 11,200 ms gives delta 1,200, so the fetch
                // runs after 1,800 ms. A delta of 0 or less, or of 3,000 or more, skips the wait.
                // The activity is read when the runnable runs, not when it is posted.
                HandlerUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 40),
                                StringDecoder.decode(new byte[]{}, 175));
                        SplashAdManager.this.fetchSplashAD(SdkCore.getSharedInstance().getCurrentActivity(),
                                posId,
                                adInfo,
                                adViewHost);
                    }
                }, 3000 - delta);
                return;
            }
        }
        // Reached on later calls and when the first call needs no delay.
        SplashAdManager.this.fetchSplashAD(SdkCore.getSharedInstance().getCurrentActivity(),
                posId,
                adInfo,
                adViewHost);
    }

    /**
     * Shows a view cached by an earlier onAdReady; adInfo must be non-null since its id is read
     * directly. When nothing is cached for the id, adInfo.onShowError is called instead.
     */
    public void openSplash(AdInfo adInfo, AdViewHost adViewHost) {
        View splashView = mAdViewArray.get(adInfo.getAdId());
        if (splashView != null) {
            openAd(splashView, adInfo, adViewHost);
        } else {
            adInfo.onShowError(StringDecoder.decode(new byte[]{}, 129), TextDecoder.decode(new byte[]{}, 242), "", "");
        }

    }

    public void clearTimeOutAd(AdInfo adInfo) {

    }

    /**
     * Creates a new splash object per call with the given listener and starts loading; results
     * arrive only through the listener callbacks.
     */
    private void fetchSplashAD(Activity activity, final String posId, final AdInfo adInfo,
            final AdViewHost viewHost) {
        // In the id-less path a configured default view is placed in the layout first, so
        // something is on screen while the ad loads; openAd or closeAd later clears it.
        if (adInfo == null || adInfo.getAdId() == -1) {
            View defaultAdView = SplashConfig.getInstance().createView(activity, SplashConfig.getInstance().isShowTitle());
            AdManager2.getInstance().findLayout(StringDecoder.decode(new byte[]{}, 93)).addView(defaultAdView, new ViewGroup.LayoutParams(-1, -1));
        }
        LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 52),
                TextDecoder.decode(new byte[]{}, 123) + (adInfo == null ? -1 : adInfo.getAdId()));
        AdParams.Builder builder = new AdParams.Builder(posId);
        // The SDK is given a 3,000 ms fetch timeout.
        builder.setFetchTimeout(3000);
        // Orientation 2 for landscape and 1 for portrait, following AdUtils.isPortrait on the
        // activity.
        if (!AdUtils.isPortrait(activity)) {
            builder.setSplashOrientation(2);
        } else {
            builder.setSplashOrientation(1);
        }
        //vivo splash init
        vivoSplashAd = new UnifiedVivoSplashAd(activity,
                new UnifiedVivoSplashAdListener() {
                    @Override
                    public void onAdReady(View adView) {
                        LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 106),
                                StringDecoder.decode(new byte[]{}, 160));
                        // The id-less path keeps the view in mAdView and shows it at once without
                        // a host. The other path caches the view by id, signals onReady, and
                        // passes it to the host.
                        if (adInfo == null || adInfo.getAdId() == -1) {
                            mAdView = adView;
                            AdInfo.reportEvent(StringDecoder.decode(new byte[]{}, 153), LOAD_SUCCESS, posId);
                            openAd(adView, adInfo, null);
                        } else {
                            mAdViewArray.put(adInfo.getAdId(), adView);
                            adInfo.onReady();
                            openAd(adView, adInfo, viewHost);
                        }
                    }

                    @Override
                    public void onAdShow() {
                        LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 72),
                                TextDecoder.decode(new byte[]{}, 149));
                        // Show, click, fail, time-over and skip repeat the same split: reportEvent
                        // by position id when there is no usable AdInfo, otherwise the matching
                        // AdInfo method.
                        if (adInfo == null || adInfo.getAdId() == -1) {
                            AdInfo.reportEvent(StringDecoder.decode(new byte[]{}, 81), SHOW_SPLASH, posId);
                        } else {
                            adInfo.onShow();
                        }

                    }

                    @Override
                    public void onAdClick() {
                        LogUtil.logInfoWithStack(TextDecoder.decode(new byte[]{}, 110),
                                TextDecoder.decode(new byte[]{}, 66));
                        if (adInfo == null || adInfo.getAdId() == -1) {
                            AdInfo.reportEvent(TextDecoder.decode(new byte[]{}, 158), CLICK_SPLASH, posId);
                        } else {
                            adInfo.onClick();
                        }
                    }

                    @Override
                    public void onAdFailed(VivoAdError vivoAdError) {
                        LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 91),
                                StringDecoder.decode(new byte[]{}, 169) + vivoAdError.getCode() + StringDecoder.decode(new byte[]{}, 18) + vivoAdError.getMsg());
                        if (adInfo == null || adInfo.getAdId() == -1) {
                            AdInfo.reportEvent(StringDecoder.decode(new byte[]{}, 171), LOAD_ERROR, posId);
                        } else {
                            adInfo.onLoadError(StringDecoder.decode(new byte[]{}, 7), "", vivoAdError.getCode() + "", vivoAdError.getMsg());
                        }
                        // A failed load still goes through closeAd, so the default view is removed
                        // and the id's cache entry is dropped.
                        closeAd(posId, adInfo);
                    }

                    @Override
                    public void onAdTimeOver() {
                        LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 208), StringDecoder.decode(new byte[]{}, 31));

                        if (adInfo == null || adInfo.getAdId() == -1) {
                            // Natural end and skip both report SPLASH_FINISHED then CLOSE_SPLASH,
                            // in that order, before closeAd also reports AD_CLOSED for this path.
                            AdInfo.reportEvent(StringDecoder.decode(new byte[]{}, 199), SPLASH_FINISHED, posId);
                            AdInfo.reportEvent(StringDecoder.decode(new byte[]{}, 78), CLOSE_SPLASH, posId);
                        } else {
                            adInfo.onFinish();
                        }
                        closeAd(posId, adInfo);
                    }

                    @Override
                    public void onAdSkip() {
                        LogUtil.logInfoWithStack(TextDecoder.decode(new byte[]{}, 207), StringDecoder.decode(new byte[]{}, 134));
                        if (adInfo == null || adInfo.getAdId() == -1) {
                            AdInfo.reportEvent(StringDecoder.decode(new byte[]{}, 244), SPLASH_FINISHED, posId);
                            AdInfo.reportEvent(TextDecoder.decode(new byte[]{}, 181), CLOSE_SPLASH, posId);
                        } else {
                            adInfo.onFinish();
                        }

                        closeAd(posId, adInfo);
                    }
                }, builder.build());
        // Must follow construction; callbacks fire only after this request.
        vivoSplashAd.loadAd();
    }
}
