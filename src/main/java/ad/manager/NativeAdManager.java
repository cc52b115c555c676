/*
 * Routes ad lifecycle events to callbacks registered per ad. Load events go to an AdLoadListener
 * found by the ad's key. Display events go to an AdViewCallback found first by ad id and then by
 * ad key. The maps are public and nothing here adds to them. Every notify method does nothing when
 * no callback matches, and the shared instance comes from AdConfigBase.getInstance.
 */
package ad.manager;

import android.text.TextUtils;

import app.base.AdConfigBase;
import app.assets.secure.LogUtil;
import ad.sdk.core.model.AdData;
import app.security.text.codec.impl.SecondaryStringDecoder;
import app.common.text.codec.decoder.StringDecoder;

import java.util.HashMap;

public class NativeAdManager extends AdConfigBase {
    /**
     * Keyed by ad key, and notifyLoadEnd looks it up by a position id. Each key holds one
     * listener, so a later put replaces the earlier one.
     */
    public final HashMap<String, AdLoadListener> loadListeners = new HashMap<>();
    public final HashMap<String, AdViewCallback> adViews = new HashMap<>();
    /**
     * getAdView checks this map before adViews, so an id entry wins over a key entry for the same
     * ad.
     */
    public final HashMap<Integer, AdViewCallback> adViewsById = new HashMap<>();

    public static NativeAdManager getInstance() {
        return AdConfigBase.getInstance(NativeAdManager.class);
    }

    public interface AdLoadListener {
        void onLoaded(AdInfo ad, AdOpenOption option);
        void onFailed(AdInfo ad);
        void onLoadEnd();
    }

    public interface AdViewCallback {
        void onShown(AdInfo ad);
        void onDismissed(AdInfo ad);
        void onResult(AdInfo ad, AdOpenOption option);
        void onClicked(AdInfo ad);
        void onExposed(AdInfo ad);
    }

    public void notifyLoaded(AdInfo adInfo, AdOpenOption adOpenOption) {
        AdLoadListener l = getListener(adInfo);
        if(l != null)
            l.onLoaded(adInfo, adOpenOption);
    }

    public void notifyLoadEnd(String posid)
    {
        AdLoadListener l = loadListeners.get(posid);
        if (l != null)
            l.onLoadEnd();;
    }

    /**
     * A close is reported as onFailed, so load listeners cannot tell a close from a failed load.
     */
    public void notifyClose(AdInfo adInfo) {
        AdLoadListener l = getListener(adInfo);
        if(l != null)
            l.onFailed(adInfo);
    }

    /**
     * Returns null for a null ad or an empty key, so callers need only a null check.
     */
    public final AdLoadListener getListener(AdInfo info) {
        if (info == null || TextUtils.isEmpty(info.getAdKey()))
            return null;
        return loadListeners.get(info.getAdKey());
    }

    // Tells the view callback the ad was dismissed and drops its id mapping.
    public void registerAd(AdInfo adInfo) {
        // Logs how many key-registered view callbacks exist before dispatching.
        String tipCount = SecondaryStringDecoder.decode(new byte[]{}, 27) + adViews.size();
        LogUtil.logInfo(SecondaryStringDecoder.decode(new byte[]{}, 249), tipCount);
        AdViewCallback cb = getAdView(adInfo);
        if(cb != null) {
            LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 73));
            cb.onDismissed(adInfo);
            // Only the id mapping is removed. A callback registered under the ad key stays in
            // adViews and still receives later events for that ad.
            unregisterAd(adInfo);
        }
    }
    
    /**
     * Reads none of this manager's maps and asks AdManager2 for the data under the key.
     */
    public AdData findAdView(String AdKey) {
        return AdManager2.getInstance().getAdData(AdKey);
    }

    public void notifyShown(AdInfo adInfo) {
        AdViewCallback cb = getAdView(adInfo);
        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 15));
        if(cb != null) {
            LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 215), StringDecoder.decode(new byte[]{}, 212));
            cb.onShown(adInfo);
        }
    }

    public void notifyClicked(AdInfo fromWho) {
        AdViewCallback cb = getAdView(fromWho);
        if(cb != null) {
            cb.onClicked(fromWho);
        }
    }

    public void notifyResult(AdInfo fromWho, AdOpenOption option) {
        AdViewCallback cb = getAdView(fromWho);
        if(cb != null)
            cb.onResult(fromWho, option);
    }

    public void notifyImpression(AdInfo ad) {
        AdViewCallback callback = getAdView(ad);
        if (callback != null)
            callback.onExposed(ad);
    }

    /**
     * Example: with id 7 in adViewsById and key "k" in adViews, an ad with id 7 and key "k" gets
     * the id callback, and an ad with id 8 and key "k" gets the key callback. An id mapped to null
     * returns null without falling back to the key.
     */
    public final AdViewCallback getAdView(AdInfo ad) {
        if(ad == null) {
            return null;
        }
        if(this.adViewsById.size() > 0 && this.adViewsById.containsKey(ad.getAdId())) {
            return this.adViewsById.get(ad.getAdId());
        }
        if(this.adViews.size() > 0 && !TextUtils.isEmpty(ad.getAdKey())) {
            return this.adViews.get(ad.getAdKey());
        }
        return null;
    }
    
    /**
     * Does nothing for a null ad or an empty id map. Removing an id that isn't there changes
     * nothing.
     */
    public final void unregisterAd(AdInfo adInfo) {
        if(adInfo != null && this.adViewsById.size() > 0) {
            this.adViewsById.remove(adInfo.getAdId());
        }
    }
}
