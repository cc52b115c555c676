/*
 * Looks up the ad data behind an ad info and makes sure it carries a big image with its size
 * recorded. When the data lists image URLs, the first one is fetched asynchronously through the
 * image cache, and the bitmap's width and height go into the params map of the data's ad param.
 * When no URL is listed but a bitmap is already attached, that bitmap's size is written instead.
 * When neither exists, and there is no icon URL, no media view and the render type differs from
 * one decoded value, the ad info is told of failure.
 */
package ad.display;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.HashMap;

import ad.sdk.core.model.AdData;
import ad.manager.AdInfo;
import ad.manager.AdManager2;
import app.assets.secure.LogUtil;
import app.strings.codec.AdStringDecoder;
import app.common.text.codec.decoder.StringDecoder;
import image.cache.ImageCache;

public class AdImageLoader {

    /**
     * A null input returns silently with no callback. Every later callback, including those from
     * the listener, goes to this same adInfo, which is why it is final.
     */
    public static void loadAdImage(final AdInfo adInfo) {
        if (adInfo == null) {
            return;
        }
        // The data comes from the manager's map keyed by this info. Without it there is nothing to
        // load, so notifyError is sent and the method returns early.
        final AdData adData = AdManager2.getInstance().getAdDataFromMap(adInfo);
        if (adData == null) {
            adInfo.notifyError(AdStringDecoder.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 74), "", "");
            return;
        }
        // Load the big image
        if (adData.getImageList() != null
                && adData.getImageList().size() > 0) {
            // There is a big image, load it
            String imgUrl = adData.getImageList().get(0);
            // Loading is asynchronous, so this method returns before the bitmap arrives and
            // callers cannot assume the size params are set on return. Only the first URL is used
            // and later entries are ignored.
            ImageCache.shared().load2(AdManager2.getInstance().getApplication(), imgUrl, new ImageCache.ImageLoadListener() {
                @Override
                public void onLoaded(String url, Bitmap bitmap) {
                    // Checking getBigBitmap keeps a bitmap that is already attached: a later
                    // bitmap is then dropped and the params are not overwritten. A null bitmap is
                    // ignored without any callback.
                    if (bitmap != null && adData.getBigBitmap() == null) {
                        adData.setBigBitmap(bitmap);
                        AdInfo adParam = adData.getADParam();
                        if (adParam != null) {
                            // The sizes go into the params of the data's own ad param rather than
                            // into adInfo. For a 600x400 bitmap the map receives the strings "600"
                            // and "400".
                            HashMap<String, String> paramsMap = adParam.getParams();
                            if (paramsMap != null) {
                                String w = String.valueOf(bitmap.getWidth());
                                paramsMap.put(AdStringDecoder.decode(new byte[]{}, 223), w);
                                String h = String.valueOf(bitmap.getHeight());
                                paramsMap.put(AdStringDecoder.decode(new byte[]{}, 138), h);

                                // The ad id and slot id of adInfo are logged only after the size
                                // params have been stored.
                                String p5 = StringDecoder.decode(new byte[]{}, 127) + adInfo.getAdId() + StringDecoder.decode(new byte[]{}, 167) + adInfo.getSlotId();
                                LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 222), p5);

                                String log = AdStringDecoder.decode(new byte[]{}, 2) + bitmap.getWidth() + StringDecoder.decode(new byte[]{}, 221) + bitmap.getHeight();
                                LogUtil.logInfo(AdStringDecoder.decode(new byte[]{}, 129), log);
                            }
                        }
                    }
                }

                @Override
                public void onError(String url, String error) {
                    // Load errors are reported through notifyFailure with a message built from the
                    // URL and the error text, unlike missing data, which uses notifyError.
                    String msg = AdStringDecoder.decode(new byte[]{}, 220) + url + AdStringDecoder.decode(new byte[]{}, 152) + error;
                    adInfo.notifyFailure(StringDecoder.decode(new byte[]{}, 61), msg, "", "");
                }
            });
        } else {
            // With no URL list, an already attached bitmap is reused and its size is recorded
            // without any load.
            if (adData.getBigBitmap() != null) {
                // Add the large image data
                AdInfo adParam = adData.getADParam();
                if (adParam != null) {
                    HashMap<String, String> paramsMap = adParam.getParams();
                    if (paramsMap != null) {
                        String w = String.valueOf(adData.getBigBitmap().getWidth());
                        paramsMap.put(StringDecoder.decode(new byte[]{}, 21), w);
                        String h = String.valueOf(adData.getBigBitmap().getHeight());
                        paramsMap.put(StringDecoder.decode(new byte[]{}, 138), h);
                    }
                }
            } else {
                // No big image, icon or media view: report the ad as failed
                if (TextUtils.isEmpty(adData.getIconUrl())
                        && adData.getMediaView() == null
                        && !TextUtils.equals(adData.getRenderType(), StringDecoder.decode(new byte[]{}, 189))) {
                    adInfo.notifyFailure(AdStringDecoder.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 117), "", "");
                }
            }
        }
    }
}
