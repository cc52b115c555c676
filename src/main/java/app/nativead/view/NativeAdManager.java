/*
 * Keeps two maps keyed by ad id, one for ad data and one for the ad views now on screen, and
 * builds, shows and closes native ad views. dispatchNativeAd looks up an ad's data through
 * AdManager2, picks a view class from the ad's platform and then its ad type and template id, and
 * hands the view to show. show stores the view under its id and sets a close listener that clears
 * the view and data entries, so the close methods only need to call close on a stored view.
 * closeNativeAD finds ads by slot only among data stored with putNativeData. The full-screen
 * splash view is held in its own field, and only one is kept at a time.
 */
package app.nativead.view;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.ads.splash.AdSplashActivity;

import java.util.List;

import app.bootstrap.SdkCore;
import app.assets.secure.HandlerUtils;
import app.assets.secure.LogUtil;
import ad.manager.AdInfo;
import ad.manager.AdManager2;
import ad.manager.AdViewHost;
import ad.sdk.core.model.AdData;
import ad.sdk.core.model.AdRequest;
import ads.nativead.view.AdCloseListener;
import ads.nativead.view.AdViewCallback;
import ads.nativead.view2.AdBannerView;
import ads.nativead.view2.AdCardView;
import ads.nativead.view2.AdSlotView;
import ads.nativead.view2.ComposedCardView;
import app.ad.view.AdImageView;
import ads.sdk.platform.nativead.view2.NativeAdView;
import ads.nativead.view2.NativeAdView2;
import ads.nativead.view2.NativeAdView3;
import sdk.ads.core.nativead.view2.FullScreenNativeAdView;
import ads.nativead.view2.PromoView;
import sdk.support.text.codec.strings.StringCodec;
import sdk.support.text.codec.strings.TextCodec;

public class NativeAdManager {
    public String TAG = StringCodec.decode(new byte[]{}, 147);

    /**
     * Ad data by ad id. It is filled only by putNativeData, which keeps the first entry for an id,
     * and emptied by removeNativeData.
     */
    private SparseArray<AdData> nativeDataArray = new SparseArray<>();
    /**
     * Views now shown, by ad id. show fills it through putBaseNativeView, the close listener
     * clears it, and negative ids are never stored.
     */
    private SparseArray<AdViewCallback> nativeViewArray = new SparseArray<>();
    /**
     * The one native splash view; showNatSplash closes the previous one before replacing it.
     */
    private FullScreenNativeAdView nativeSplashView;

    /**
     * Picks a view class in two steps. The first switch matches on hashCode and confirms with
     * equals to guard against hash collisions, turning adType into an index from 0 to 5, or -1 if
     * unknown. The second switch builds the view, with templateId choosing among variants. Null is
     * returned for unknown types, for index 5, which starts an activity instead, and for template
     * 27 when neither of its branches matches.
     */
    private AdViewCallback getMsgViewByOpentype(Context context, AdInfo adInfo, AdRequest adRequest) {
        String adType = adInfo.getAdType();
        int templateId = adInfo.getTemplateId();
        // map the ad type to the kind of view to build
        int typeIndex;
        switch (adType.hashCode()) {
            case -1396342996:
                typeIndex = adType.equals(StringCodec.decode(new byte[]{}, 157)) ? 2 : -1;
                break;
            case -985760068:
                typeIndex = adType.equals(StringCodec.decode(new byte[]{}, 219)) ? 3 : -1;
                break;
            case -895866265:
                typeIndex = adType.equals(StringCodec.decode(new byte[]{}, 134)) ? 4 : -1;
                break;
            case 108417:
                typeIndex = adType.equals(StringCodec.decode(new byte[]{}, 8)) ? 1 : -1;
                break;
            case 3226745:
                typeIndex = adType.equals(StringCodec.decode(new byte[]{}, 87)) ? 0 : -1;
                break;
            case 112202875:
                typeIndex = adType.equals(StringCodec.decode(new byte[]{}, 143)) ? 5 : -1;
                break;
            default:
                typeIndex = -1;
                break;
        }
        AdViewCallback msgView = null;
        switch (typeIndex) {
            case 0:
                msgView = new NativeAdView2(context, adRequest);
                break;
            case 1:
                msgView = new AdBannerView(context, adRequest);
                break;
            case 2:
                // Example: template 5 gives AdCardView, 6 through 8 give AdImageView, and 4 or 9
                // fall through to NativeAdView3.
                if (templateId == 5) {
                    msgView = new AdCardView(context, adRequest);
                } else if (templateId > 5 && templateId < 9) {
                    msgView = new AdImageView(context, adRequest);
                } else {
                    msgView = new NativeAdView3(context, adRequest);
                }
                break;
            case 3:
                // Template 27 with a non-empty product id and exactly two ad infos for it builds
                // an AdSlotView from the product id. Fewer than two infos falls back to a banner.
                // Three infos, or an empty id with two infos, leaves the view null.
                if (templateId == 27) {
                    String productId = adInfo.getExtraString(TextCodec.decode(new byte[]{}, 157));
                    List<AdInfo> infos = AdManager2.getInstance().getAdInfos(productId);
                    if (!TextUtils.isEmpty(productId) && infos.size() == 2) {
                        msgView = new AdSlotView(context, productId);
                    } else if (infos != null && infos.size() < 2) {
                        msgView = new AdBannerView(context, adRequest);
                    }
                } else {
                    // Templates 16, 17 and 18 share PromoView; any other template gets a banner.
                    switch (templateId) {
                        case 16:
                        case 17:
                        case 18:
                            msgView = new PromoView(context, adRequest);
                            break;
                        default:
                            msgView = new AdBannerView(context, adRequest);
                    }
                }
                break;
            case 4:
                msgView = new FullScreenNativeAdView(context, adRequest);
                break;
            case 5:
                // This type opens AdSplashActivity with the ad id instead of returning a view.
                // NEW_TASK is required because dispatchNativeAd passes the Application, not an
                // Activity, as the context.
                Intent splashIntent = new Intent(context, AdSplashActivity.class);
                splashIntent.putExtra(TextCodec.decode(new byte[]{}, 110), adInfo.getAdId());
                splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(splashIntent);
                break;
        }
        return msgView;
    }

    private AdViewCallback getMsgViewByOpentype(Context context, List<AdInfo> infos, List<AdRequest> data) {

        for (int i = 0; i < infos.size(); i++) {
            if (!infos.get(i).getAdType().equals(TextCodec.decode(new byte[]{}, 178))) {
                return null;
            }
        }
        return null;
    }

    /**
     * The view is stored under its ad id before showAd, so the close methods and eventCallBack can
     * reach it while it is showing. On close, the listener treats an ad id of -1 as the splash and
     * only clears nativeSplashView; any other id removes both map entries. When no host is given,
     * one is created from adInfo.
     */
    private void show(final AdInfo adInfo, AdViewHost adParams, AdViewCallback viewCallback) {
        viewCallback.setListener(new AdCloseListener() {
            @Override
            public void onClose() {
                if (adInfo.getAdId() != -1) {
                    removeBaseNativeView(adInfo.getAdId());
                    removeNativeData(adInfo.getAdId());
                } else {
                    nativeSplashView = null;
                }
            }
        });
        putBaseNativeView(adInfo.getAdId(), viewCallback);
        if (adParams != null) {
            viewCallback.showAd(adParams);
        } else {
            viewCallback.showAd(AdManager2.getInstance().createViewHost(adInfo));
        }
    }

    /**
     * Copies adParam onto the stored AdInfo with the same id, then closes that id's view if one is
     * shown. The result is false on every path.
     */
    public boolean closeEmbeddedAd(AdInfo adParam) {
        AdInfo adInfo = AdManager2.getInstance().getAdInfo(adParam.getAdId());
        if (adInfo != null) {
            adInfo.updateFrom(adParam);
            AdViewCallback msgView = nativeViewArray.get(adParam.getAdId());
            if (msgView != null) {
                msgView.close();

            }
        }
        return false;
    }

    /**
     * Scans stored data for the first ad whose slot id matches and that has a view shown, closes
     * only that one and stops. Matching ads without a view are passed over. Any exception during
     * the scan is logged, not thrown.
     */
    public void closeNativeAD(String slotId) {
        try {
            for (int i = 0; i < nativeDataArray.size(); i++) {
                AdData adData = nativeDataArray.valueAt(i);
                AdInfo adInfo = adData.getADParam();
                LogUtil.logInfoWithStack(StringCodec.decode(new byte[]{}, 239), StringCodec.decode(new byte[]{}, 55) + adInfo.getSlotId());
                if (TextUtils.equals(adInfo.getSlotId(), slotId)) {
                    AdViewCallback baseNativeView = nativeViewArray.get(adInfo.getAdId());
                    if (baseNativeView != null) {
                        LogUtil.logMessage(StringCodec.decode(new byte[]{}, 165), TextCodec.decode(new byte[]{}, 89) + adInfo.getAdId());
                        closeNativeAdById(adInfo.getAdId());
                        return;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.logError(StringCodec.decode(new byte[]{}, 81), StringCodec.decode(new byte[]{}, 35), e);
        }
    }

    /**
     * Only calls close on the view; the map entries are cleared by the close listener that show
     * set.
     */
    public void closeNativeAdById(int adId) {
        AdViewCallback baseNativeView = getBaseNativeViewById(adId);
        if (baseNativeView != null) {
            baseNativeView.close();
        }
    }

    /**
     * Returns true when a view was shown or scheduled, or when one ad type is accepted without a
     * view. Returns false when there is no data, the platform is unknown or no view was built. In
     * the last two cases the ad's stored data is also removed.
     */
    public boolean dispatchNativeAd(final AdInfo adInfo, AdViewHost adParams) {
        LogUtil.logInfo(TAG, StringCodec.decode(new byte[]{}, 46) + adInfo.getAdId());
        String pf = adInfo.getPlatform();
        AdData adData = AdManager2.getInstance().getAdDataFromMap(adInfo);
        Application application = SdkCore.getSharedInstance().getApplication();
        AdRequest adRequest = (AdRequest) adData;
        String showMode = adInfo.getShowMode();

        if (adData == null) {
            LogUtil.logInfo(TAG, StringCodec.decode(new byte[]{}, 48));
            return false;
        }
        // map the platform to the way its view is built
        int platformIndex;
        // Platform index 1 always uses FullScreenNativeAdView, and 2 builds by ad type. Index 0
        // uses NativeAdView, except for one ad type, which is also built by ad type.
        switch (pf.hashCode()) {
            case -1643404568:
                platformIndex = pf.equals(StringCodec.decode(new byte[]{}, 53)) ? 1 : -1;
                break;
            case 108417:
                platformIndex = pf.equals(TextCodec.decode(new byte[]{}, 71)) ? 2 : -1;
                break;
            case 115328330:
                platformIndex = pf.equals(TextCodec.decode(new byte[]{}, 189)) ? 0 : -1;
                break;
            default:
                platformIndex = -1;
                break;
        }
        AdViewCallback baseView = null;
        switch (platformIndex) {
            case 1:
                baseView = new FullScreenNativeAdView(application, adRequest);
                break;
            case 2:
                baseView = getMsgViewByOpentype(application, adInfo, adRequest);
                // For this one ad type a null view still counts as dispatched, so it returns true
                // and skips the failure stat and data removal below.
                if (baseView == null && TextCodec.decode(new byte[]{}, 186).equals(adInfo.getAdType())) {
                    return true;
                }
                break;
            case 0:
                if (!adInfo.getAdType().equals(TextCodec.decode(new byte[]{}, 200))) {
                    // Two tracking entries are added, one before and one after the NativeAdView is
                    // built.
                    adInfo.addTrack(StringCodec.decode(new byte[]{}, 134), adInfo.getExtraString(StringCodec.decode(new byte[]{}, 201)));
                    baseView = new NativeAdView(application, adRequest);
                    adInfo.addTrack(StringCodec.decode(new byte[]{}, 86), StringCodec.decode(new byte[]{}, 139));
                } else {
                    baseView = getMsgViewByOpentype(application, adInfo, adRequest);
                }
                break;
            default:
                // Unknown platform: records a stat carrying the show mode, drops the stored data
                // and fails.
                adInfo.putStat(TextCodec.decode(new byte[]{}, 211), TextCodec.decode(new byte[]{}, 84) + showMode);
                LogUtil.logInfo(TAG, TextCodec.decode(new byte[]{}, 82) + showMode);
                removeNativeData(adInfo.getAdId());
                return false;
        }
        if (baseView == null) {
            adInfo.putStat(TextCodec.decode(new byte[]{}, 93), StringCodec.decode(new byte[]{}, 31));
            LogUtil.logInfo(TAG, TextCodec.decode(new byte[]{}, 112));
            removeNativeData(adInfo.getAdId());
            return false;
        }
        // One show mode shows at once; any other mode defers show by 200 ms through HandlerUtils.
        // The method returns true before the deferred show runs, and the view is copied to a final
        // local so the Runnable can capture it.
        if (TextUtils.equals(adInfo.getShowMode(), TextCodec.decode(new byte[]{}, 43))) {
            show(adInfo, adParams, baseView);
        } else {
            final AdViewCallback finalView = baseView;
            HandlerUtils.postDelayed3(new Runnable() {
                @Override
                public void run() {
                    show(adInfo, adParams, finalView);
                }
            }, 200);
        }
        return true;
    }

    /**
     * Only event 1 is handled, sent as a click to the stored view; other events and ids with no
     * view do nothing.
     */
    public void eventCallBack(int adId, int event, Object extra) {
        AdViewCallback adViewCallback = nativeViewArray.get(adId);
        if (event == 1 && adViewCallback != null) {
            adViewCallback.onClick();
        }
    }

    /**
     * Negative ids return null without a lookup. SparseArray.get also returns null for a missing
     * key.
     */
    public AdViewCallback getBaseNativeViewById(int adId) {
        if (adId >= 0) {
            AdViewCallback adViewCallback = nativeViewArray.get(adId);
            return adViewCallback;
        }
        return null;
    }

    /**
     * Same id rule as getBaseNativeViewById, but reads the data map.
     */
    public Object getNativeDataById(int adId) {
        if (adId >= 0) {
            AdData adData = nativeDataArray.get(adId);
            return adData;
        }
        return null;
    }

    /**
     * Always shows a ComposedCardView built from the data's request. Any Throwable from building
     * or showing is printed and reported as false.
     */
    public boolean openEmbeddedAd(AdData data, AdViewHost adParams) {
        try {
            show(data.getADParam(), adParams, new ComposedCardView(SdkCore.getSharedInstance().getApplication(), (AdRequest) data));
            return true;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    public void putBaseNativeView(int adId, AdViewCallback baseNativeAdView) {
        if (adId >= 0) {
            nativeViewArray.put(adId, baseNativeAdView);
        }
    }

    /**
     * The first data for an id wins, and later puts for that id are ignored until removeNativeData
     * clears it. Negative ids are dropped. A value that is not an AdData fails the cast with
     * ClassCastException.
     */
    public void putNativeData(int mAdId, Object adData) {
        if (mAdId >= 0) {
            if (nativeDataArray.get(mAdId) == null) {
                nativeDataArray.put(mAdId, (AdData) adData);
            }
        }
    }

    /**
     * Negative ids are ignored, matching putBaseNativeView.
     */
    public void removeBaseNativeView(int adId) {
        if (adId >= 0) {
            nativeViewArray.remove(adId);
        }
    }

    /**
     * Has no negative-id check. Logs the map size before and after a removal, or the id when
     * nothing is stored for it.
     */
    public void removeNativeData(int adId) {
        LogUtil.logInfoWithStack(TAG, StringCodec.decode(new byte[]{}, 85));
        if (nativeDataArray.get(adId) != null) {
            LogUtil.logInfoWithStack(TAG, StringCodec.decode(new byte[]{}, 255) + adId + StringCodec.decode(new byte[]{}, 105) + nativeDataArray.size());
            nativeDataArray.remove(adId);
            LogUtil.logInfoWithStack(TAG, TextCodec.decode(new byte[]{}, 132) + nativeDataArray.size());
        } else {
            LogUtil.logInfoWithStack(TAG, StringCodec.decode(new byte[]{}, 138) + adId);

        }
    }

    /**
     * The new view is shown with a host built from the ad info. Its close listener clears this
     * field only when the ad id is -1; for other ids it clears the map entries instead.
     */
    public void showNatSplash(AdData data) {
        if (nativeSplashView != null) nativeSplashView.close();
        AdInfo adInfo = data.getADParam();
        nativeSplashView = new FullScreenNativeAdView(SdkCore.getSharedInstance().getApplication(), (AdRequest) data);
        show(adInfo, AdManager2.getInstance().createViewHost(adInfo), nativeSplashView);
    }
}
