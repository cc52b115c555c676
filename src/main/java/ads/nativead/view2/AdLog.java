/*
 * Builds the views of a full-screen native ad from an AdRequest: a media frame holding either the
 * ad's own media view or an image, and a centred vertical column with title, text and button.
 * setAdViewHost puts the media frame into the host, registers the frame and the button as click
 * views and reports the show. getSecondaryView hands the info column to the caller to place. With
 * a null AdRequest the views are still built, but empty, and setAdViewHost does nothing.
 */
package ads.nativead.view2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

import ad.manager.AdViewHost;
import ad.sdk.core.model.AdHost;
import ad.sdk.core.model.AdRequest;
import image.cache.ImageCache;
import sdk.ads.common.util.view.AdUtils;

/** A native ad drawn over a whole screen: its media on top, its title, text and action button below. */
public class AdLog {
    public final AdRequest adRequest;
    public final FrameLayout mediaView;
    public final LinearLayout infoView;
    public final TextView buttonView;

    public AdLog(Activity activity, AdRequest adRequest) {
        this.adRequest = adRequest;
        mediaView = new FrameLayout(activity);
        infoView = new LinearLayout(activity);
        infoView.setOrientation(LinearLayout.VERTICAL);
        infoView.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView titleView = new TextView(activity);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(18f);
        TextView descView = new TextView(activity);
        descView.setTextColor(Color.LTGRAY);
        buttonView = new TextView(activity);
        buttonView.setTextColor(Color.WHITE);
        buttonView.setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5));
        buttonView.setPadding(48, 16, 48, 16);
        infoView.addView(titleView);
        infoView.addView(descView);
        infoView.addView(buttonView);
        // The empty views already exist at this point, so getSecondaryView works even without a
        // request.
        if (adRequest == null) {
            return;
        }
        titleView.setText(adRequest.getTitle());
        descView.setText(adRequest.getDesc());
        buttonView.setText(adRequest.getButtonText());
        if (adRequest.getMediaView() != null) {
            // Android's addView refuses a view that already has a parent, and the platform's media
            // view may still be in an earlier layout.
            AdUtils.detachView(adRequest.getMediaView());
            // -1 is MATCH_PARENT for both width and height, so the media fills the frame.
            mediaView.addView(adRequest.getMediaView(), new FrameLayout.LayoutParams(-1, -1));
        } else {
            final ImageView imageView = new ImageView(activity);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mediaView.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
            // Image fallback order: a ready bitmap first, then the first image URL through the
            // cache. With neither, the image stays blank.
            if (adRequest.getBigBitmap() != null) {
                imageView.setImageBitmap(adRequest.getBigBitmap());
            } else if (adRequest.getImageList() != null && !adRequest.getImageList().isEmpty()
                    && !TextUtils.isEmpty(adRequest.getImageList().get(0))) {
                ImageCache.shared().loadDefault(activity, adRequest.getImageList().get(0), new ImageCache.ImageLoadListener() {
                    @Override
                    public void onLoaded(String url, Bitmap bitmap) {
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onError(String url, String error) {
                        // If loading fails, a dark gray area shows where the image would be.
                        imageView.setBackgroundColor(Color.DKGRAY);
                    }
                });
            }
        }
    }

    /** Puts the media in the host and hands the views to the platform, which makes them clickable. */
    public void setAdViewHost(AdViewHost host) {
        if (adRequest == null) {
            return;
        }
        host.addADView(mediaView, adRequest.getADParam().getAdName());
        // AdData skips a view it has already registered, so a second call with this frame does not
        // register it again. addADView and onShow, however, run on every call.
        adRequest.registerView(new AdHost(mediaView), Arrays.<View>asList(mediaView, buttonView), null);
        adRequest.getADParam().onShow();
    }

    public View getSecondaryView() {
        // Detached each time it is returned, so the caller can add it to a new parent after an
        // earlier placement.
        AdUtils.detachView(infoView);
        return infoView;
    }

    public void destroy() {
        // Releases the request's listeners and media view. The views built here stay as they are.
        if (adRequest != null) {
            adRequest.destroy();
        }
    }
}
