/*
 * Shows a native ad's creative inside an AdContainerView and then hands the view over for click
 * registration and display. The creative is chosen in a fixed order: the loader's media view, then
 * a bitmap the loader already holds, then an image fetched asynchronously from the first usable
 * URL. When a bitmap arrives, the view becomes visible, is registered with the configured host
 * through setAdCallback, and is then passed to reportEvent. reportEvent runs the ad item's action
 * checks and attaches the view either to the given host or to the AdManager2 singleton. Failures
 * go to adItem.track when the network state is not -1, and to AdInfo.report when it is.
 */
package ads.nativead.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zm.kbhcr.vivo.R;

import java.util.List;

import sdk.core.base.common.display.DensityUtil2;
import image.cache.ImageCache;
import image.cache.ImageCache.ImageLoadListener;
import app.assets.secure.LogUtil;
import ad.manager.AdInfo;
import ad.manager.AdManager2;
import ad.manager.AdViewHost;
import ad.sdk.core.model.AdData.AdDownloadListener;
import ad.sdk.core.model.AdHost;
import ad.sdk.core.model.AdRequest;
import ads.secure.strings.codec.impl.StringCipher;
import app.common.text.codec.decoder.StringDecoder;

public abstract class NativeAdView extends AdContainerView {

    public NativeAdView(@NonNull Context context,
                        AdRequest appHost) {
        // Passes no attributes; every constructor ends in the four-argument one.
        this(context, null, appHost);
    }

    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, AdRequest appHost) {
        this(context, attrs, 0, appHost);
    }

    public NativeAdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, AdRequest appHost) {
        super(context, attrs, defStyleAttr, appHost);
        // Tracking starts during construction only when isReady() holds, and it receives no host,
        // so a later successful image load attaches through AdManager2.
        if (isReady()) {
            startTracking(null);
        }
    }

    public ImageView createImageView(Context context, Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        // CENTER_CROP fills the view and clips whatever overflows, rather than letterboxing.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(StringCipher.decode(new byte[]{}, 166));
        // A null bitmap leaves the view with no image, only a solid background colour parsed from
        // a decoded string.
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setBackgroundColor(Color.parseColor(StringCipher.decode(new byte[]{}, 90)));
        }
        return imageView;
    }

    public void bindDownloadText(final TextView textView) {
        // Replaces any download listener the loader already had. Every callback is a no-op when
        // textView is null.
        adLoader.setDownloadListener(new AdDownloadListener() {

            @Override
            public void downloadActive(int total) {
                if (textView != null) {
                    // The text is a decoded prefix, the raw total, then a decoded suffix; a total
                    // of 40 puts "40" between the two parts.
                    textView.setText(StringDecoder.decode(new byte[]{}, 140) + total
                            + StringDecoder.decode(new byte[]{}, 210));
                }
            }

            @Override
            public void downloadFailed(int percent, String ss) {
                // Falls back to the loader's button text only when that text is non-empty;
                // otherwise the last progress text stays on screen.
                if (textView != null && !TextUtils.isEmpty(adLoader.getButtonText())) {
                    textView.setText(adLoader.getButtonText());
                }
            }

            @Override
            public void downloadFinished() {
                if (textView != null) {
                    textView.setText(StringDecoder.decode(new byte[]{}, 70));
                }
            }

            @Override
            public void appInstalled() {
                if (textView != null) {
                    textView.setText(StringCipher.decode(new byte[]{}, 102));
                }
            }
        });
    }

    public String getImageUrl() {
        if (adLoader != null) {
            // Returns the first non-empty entry, so ["", null, "b"] gives "b", because
            // TextUtils.isEmpty treats null as empty.
            List<String> imageUrls = adLoader.getImageList();
            if (imageUrls != null && imageUrls.size() > 0) {
                for (String url : imageUrls) {
                    if (!TextUtils.isEmpty(url)) {
                        return url;
                    }
                }
            }
        } else {
            return null;
        }
        // Reached when the image list is null, empty or holds only empty entries; the icon URL is
        // then the last choice.
        return adLoader.getIconUrl();
    }

    @Override
    public void loadAd(AdViewHost host) {
        // visible is set only by startTracking's display paths, so calling loadAd before a
        // creative is shown does nothing.
        if (!visible) {
            return;
        }
        if (adConfig != null) {
            // Registration with the config host happens before reportEvent attaches the view.
            setAdCallback(adConfig.getHost());
        }
        reportEvent(host, getAdId());
    }

    @Override
    public void reportEvent(AdViewHost host, String adId) {
        if (adItem != null) {
            // prepare and refresh run before the network-state check, so the item is updated on
            // both branches.
            adItem.prepare();
            adItem.refresh();
            if (adItem.getNetworkState() != -1) {
                // handleAction runs only when none of the four looked-up values equals its decoded
                // constant, compared case-insensitively.
                if (!StringDecoder.decode(new byte[]{}, 244)
                        .equalsIgnoreCase(adItem.getString(StringCipher.decode(new byte[]{}, 185)))
                        && !StringDecoder.decode(new byte[]{}, 65)
                        .equalsIgnoreCase(adItem.getString(StringDecoder.decode(new byte[]{}, 18)))
                        && !StringDecoder.decode(new byte[]{}, 171)
                        .equalsIgnoreCase(adItem.getString(StringCipher.decode(new byte[]{}, 237)))
                        && !StringDecoder.decode(new byte[]{}, 20)
                        .equalsIgnoreCase(adItem.getString(StringCipher.decode(new byte[]{}, 93)))) {
                    adItem.handleAction();
                }
            } else {
                // A network state of -1 means the show is reported as failed instead.
                AdInfo.report(adItem.getString(StringDecoder.decode(new byte[]{}, 76)), AdInfo.AdReportEvent.SHOW_FAIL, adItem.getAppContext());
            }
        }
        // Attaching happens even when adItem is null. Exceptions are logged and not rethrown, so
        // the caller never sees an attach failure.
        try {
            if (host != null) {
                host.addADView(this, adId);
            } else {
                AdManager2.getInstance().attachView(this, adId);
            }
        } catch (Exception e) {
            LogUtil.logError(StringCipher.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 21), e);
        }
    }

    public void addSourceAndLogo(LinearLayout linearLayout) {
        if (adLoader == null) {
            return;
        }
        // The source label is added only when the loader reports a non-empty source.
        if (!TextUtils.isEmpty(adLoader.getAdSource())) {
            TextView sourceView = new TextView(getContext());
            sourceView.setId(R.id.tv_source);
            sourceView.setBackgroundColor(Color.parseColor(StringCipher.decode(new byte[]{}, 51)));
            sourceView.setText(adLoader.getAdSource());
            sourceView.setPadding(DensityUtil2.dpToPx(getContext(), 5.0F), 0, DensityUtil2.dpToPx(getContext(), 5.0F), 0);
            sourceView.setGravity(Gravity.CENTER);
            sourceView.setTextColor(Color.WHITE);
            sourceView.setTextSize(10.0F);
            sourceView.setText(adLoader.getAdSource());
            LinearLayout.LayoutParams sourceParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayout.addView(sourceView, sourceParams);
        }
        // The logo height is fixed at 15dp.
        int imageHeight = DensityUtil2.dpToPx(getContext(), 15.0F);
        int imageWidth;
        ImageView imageView = new ImageView(getContext());
        if (adLoader.getAdLogo() != null) {
            // The width keeps the logo's aspect ratio; a 60×20 bitmap gives 60/20 = 3, so the
            // width is three times the height in pixels.
            imageWidth = adLoader.getAdLogo().getWidth() / adLoader.getAdLogo().getHeight() * imageHeight;
            imageView.setImageBitmap(adLoader.getAdLogo());
        } else {
            // Without a loader logo, a bundled drawable is shown at 30dp by 15dp.
            imageWidth = DensityUtil2.dpToPx(getContext(), 30.0F);
            imageView.setImageResource(R.drawable.z_);
        }
        imageView.setId(R.id.xy5);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(imageWidth, DensityUtil2.dpToPx(getContext(), 15.0F));
        // The 10dp left margin separates the logo from the source label when both are present.
        imageParams.leftMargin = DensityUtil2.dpToPx(getContext(), 10.0F);
        linearLayout.addView(imageView, imageParams);
    }

    public void loadImage(final String src, ImageLoadListener listener) {
        // Loading goes through the shared ImageCache; the result comes back only through the
        // listener.
        ImageCache.shared().loadDefault(getContext(), src, listener);
    }

    @Override
    public void startTracking(final AdViewHost appRequest) {
        View mediaView = adLoader.getMediaView();
        // The media view takes priority over any bitmap or URL.
        if (mediaView != null) {
            // An Android View can have only one parent, and adding a view that already has one
            // throws IllegalStateException, so it is detached first.
            if (mediaView.getParent() != null) {
                ((ViewGroup) mediaView.getParent()).removeView(mediaView);
            }
            this.visible = true;
            addChildView(mediaView);
        } else {
            // The URL is worked out before the cached bitmap is checked, although it is used only
            // when no bitmap is held.
            String url = getImageUrl();
            if (adLoader.getBigBitmap() != null) {
                this.visible = true;
                showBitmap(adLoader.getBigBitmap());
            } else if (!TextUtils.isEmpty(url)) {
                loadImage(url, new ImageLoadListener() {

                    @Override
                    public void onError(String src, String errorMessage) {
                        // A null adItem means the error is logged only; nothing is tracked or
                        // reported.
                        if (adItem == null) {
                            LogUtil.logMessage(StringDecoder.decode(new byte[]{}, 128), StringCipher.decode(new byte[]{}, 110));
                        } else {
                            if (adItem.getNetworkState() != -1) {
                                adItem.track(StringCipher.decode(new byte[]{}, 151), errorMessage, "", "");
                            } else {
                                AdInfo.report(adItem.getString(StringCipher.decode(new byte[]{}, 159)), AdInfo.AdReportEvent.LOAD_FAIL, adItem.getAppContext());
                            }
                        }
                    }

                    @Override
                    public void onLoaded(String src, Bitmap bitmap) {
                        if (adItem == null) {
                            LogUtil.logMessage(StringCipher.decode(new byte[]{}, 38), StringCipher.decode(new byte[]{}, 109));
                            return;
                        }
                        // Null and recycled bitmaps are each tracked under their own decoded
                        // reason and not shown.
                        if (bitmap == null) {
                            adItem.track(StringDecoder.decode(new byte[]{}, 105), StringCipher.decode(new byte[]{}, 204), "", "");
                            return;
                        }
                        if (bitmap.isRecycled()) {
                            adItem.track(StringCipher.decode(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 169), "", "");
                            return;
                        }
                        // Caching the bitmap in the loader lets a later startTracking take the
                        // synchronous getBigBitmap branch instead of reloading.
                        adLoader.setBigBitmap(bitmap);
                        visible = true;
                        showBitmap(bitmap);
                        if (adConfig != null) {
                            setAdCallback(adConfig.getHost());
                        }
                        // The host given to startTracking is passed on, so a null host makes
                        // reportEvent use AdManager2.
                        reportEvent(appRequest, getAdId());

                    }
                });
            } else {
                // This branch runs when there is no media view, no cached bitmap and no usable
                // URL, so the load fails straight away.
                if (adItem.getNetworkState() != -1) {
                    adItem.track(StringCipher.decode(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 229), "", "");
                } else {
                    AdInfo.report(adItem.getString(StringDecoder.decode(new byte[]{}, 121)), AdInfo.AdReportEvent.LOAD_FAIL, adItem.getAppContext());
                }
            }
        }
    }

    public int getTimeout(AdInfo adItem) {
        // A negative stored value becomes 1000, so -1 yields 1000, while 0 and positive values are
        // returned unchanged.
        int timeout = adItem.getInt(StringCipher.decode(new byte[]{}, 247));
        if (timeout < 0) {
            timeout = 1000;
        }
        return timeout;
    }

    @Override
    public void setAdCallback(AdHost host) {
        // Each registration attempt has its own try block, so an exception in the first does not
        // stop the second. For example, a ClassCastException from layout params that are not
        // FrameLayout.LayoutParams is only logged.
        try {
            adLoader.registerView(host, this.childViews, (FrameLayout.LayoutParams) host.getView().getLayoutParams());
        } catch (Exception e) {
            LogUtil.logError(StringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 112), e);
        }
        try {
            // This second attempt passes the host's view as a ViewGroup with its plain layout
            // params, and it also logs rather than throws.
            adLoader.registerView((ViewGroup) host.getView(), this.childViews, host.getView().getLayoutParams());
        } catch (Exception e) {
            LogUtil.logError(StringCipher.decode(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 191), e);
        }
    }

}
