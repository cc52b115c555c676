/*
 * Gathers the native ads loaded for one product into banner views and passes each AdViewCallback
 * call on to each view in list order. An AdInfo without stored native data gets no view, so there
 * may be fewer views than infos. With no views at all, every call does nothing.
 */
package ads.nativead.view2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ad.manager.AdInfo;
import ad.manager.AdManager2;
import ad.manager.AdViewHost;
import ad.sdk.core.model.AdData;
import ad.sdk.core.model.AdRequest;
import ads.nativead.view.AdCloseListener;
import ads.nativead.view.AdViewCallback;

/** The ads of one product shown together: a banner view for each one that has its native data. */
public class AdSlotView implements AdViewCallback {
    public final List<AdBannerView> views = new ArrayList<>();

    public AdSlotView(Context context, String productId) {
        for (AdInfo info : AdManager2.getInstance().getAdInfos(productId)) {
            AdData data = AdManager2.getInstance().getAdDataFromMap(info);
            if (data != null) {
                // The cast requires the stored data to be an AdRequest; any other AdData would
                // throw ClassCastException here.
                views.add(new AdBannerView(context, (AdRequest) data));
            }
        }
    }

    @Override
    public void close() {
        for (AdBannerView view : views) {
            view.close();
        }
    }

    @Override
    public void setListener(AdCloseListener listener) {
        for (AdBannerView view : views) {
            // The same listener goes to every view, so it may be called once per view.
            view.setListener(listener);
        }
    }

    @Override
    public void onClick() {
        for (AdBannerView view : views) {
            view.onClick();
        }
    }

    @Override
    public void showAd(AdViewHost adViewHost) {
        for (AdBannerView view : views) {
            view.showAd(adViewHost);
        }
    }
}
