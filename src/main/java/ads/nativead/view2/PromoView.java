/*
 * Builds a full-screen native promo card. initView picks a layout from the ad's style type,
 * inflates it, fills in the title, description and button text from the ad loader, and registers
 * the view ids with a view binder. The aspect-ratio media container is then filled by either
 * addChildView (a supplied view) or showBitmap (a bitmap); both put a background image and an
 * overlay drawable under the content and add a bottom-right info bar. reportEvent reveals the
 * hidden close button and starts a looping pulse on the button area, and close recycles the held
 * background bitmap. initView must run before the other methods, because they use the container,
 * buttonLayout, contentView and closeView that it assigns.
 */
package ads.nativead.view2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ui.aspect.AspectRatioLayout;
import com.zm.kbhcr.vivo.R;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;
import ad.sdk.core.model.AdData;
import ad.sdk.core.model.AdHost;
import ad.sdk.core.model.AdRequest;
import ads.nativead.view.NativeAdView;
import ad.manager.AdViewHost;
import image.cache.ImageCache;
import app.assets.secure.LogUtil;

public class PromoView extends NativeAdView {
    public LinearLayout buttonLayout;
    public TextView buttonView;
    public View contentView;
    /**
     * Layout resource chosen by initLayout: h5q for style 16, wdy for style 17.
     */
    public int layoutRes;
    public AspectRatioLayout container;
    /**
     * Holds either the RGB_565 copy made in showBitmap or the bitmap delivered by the URL loader.
     * close recycles it.
     */
    public Bitmap backgroundBitmap;
    public TextView descView;
    public ImageView closeView;
    /**
     * After initLayout this is only ever 16 or 17, because any other style from the ad item is
     * replaced with 16.
     */
    public int styleType;
    public TextView titleView;

    public PromoView(@NonNull Context context, @NonNull AdRequest adRequest) {
        super(context, adRequest);
    }

    @Override
    public boolean isReady() {
        // Always returns true. Its only effect is to size this view to fill its parent, centred.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        return true;
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.rbt);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // A mutable RGB_565 copy drops alpha and uses 2 bytes per pixel. Because close recycles
        // only this copy, the caller's bitmap is never recycled here. If copy returns null,
        // addBackgroundImage takes its URL branch instead.
        this.backgroundBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        // Order sets the drawing order: background and overlay first, then the bitmap view above
        // them, then the info bar on top.
        addBackgroundImage(this.container, this.backgroundBitmap);
        this.container.addView(imageView, layoutParams);
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        this.container.addView(this.buttonLayout, buttonParams);
        addSourceAndLogo(this.buttonLayout);
    }

    /**
     * Has three cases. With a bitmap, it adds an image view plus the overlay drawable. With no
     * bitmap but an image URL, it adds an empty image view and the overlay now, and fills the
     * bitmap in later. With neither, it only sets a solid background color. All three end with the
     * same log call.
     */
    public final void addBackgroundImage(AspectRatioLayout aspectRatioLayout, Bitmap bitmap) {
        if (bitmap != null) {
            ImageView backgroundView = createImageView(getContext(), bitmap);
            aspectRatioLayout.addView(backgroundView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageResource(R.drawable.lkm);
            aspectRatioLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView backgroundView = createImageView(getContext(), null);
                aspectRatioLayout.addView(backgroundView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView imageView2 = new ImageView(getContext());
                imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView2.setImageResource(R.drawable.lkm);
                aspectRatioLayout.addView(imageView2, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                // Final copies so the anonymous load listener can capture them.
                final AspectRatioLayout aspectRatioLayout2 = aspectRatioLayout;
                final ImageView imageView3 = backgroundView;
                // Fetch the background image and fall back to a plain color if it can't be loaded
                loadImage(imageUrl, new ImageCache.ImageLoadListener() {

                    @Override
                    public void onLoaded(String str, Bitmap bitmap) {
                        // A null adItem here means the ad was torn down before the load finished,
                        // so the result is dropped.
                        if (PromoView.this.adItem == null) {
                            LogUtil.logMessage(StringDecoder2.decode(new byte[]{}, 218), StringDecoder2.decode(new byte[]{}, 159));
                            return;
                        }
                        if (bitmap == null) {
                            LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 57), StringDecoder2.decode(new byte[]{}, 105));
                            // A null bitmap is handled like an error: the container gets a color,
                            // and the empty image view and the overlay stay in place.
                            aspectRatioLayout2.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 100)));
                            return;
                        }
                        LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 90));
                        // Stored so close can recycle the loaded bitmap as well.
                        PromoView.this.backgroundBitmap = bitmap;
                        imageView3.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onError(String str, String str2) {
                        if (PromoView.this.adItem == null) {
                            LogUtil.logMessage(StringDecoder2.decode(new byte[]{}, 38), StringDecoder.decode(new byte[]{}, 1));
                            return;
                        }
                        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 74) + str2);
                        aspectRatioLayout2.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 236)));
                    }
                });
            } else {
                // No bitmap and no URL means no image views are added at all.
                aspectRatioLayout.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 174)));
            }
        }
        LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 143));
    }

    @Override
    public void reportEvent(AdViewHost taskInfo, String str) {
        super.reportEvent(taskInfo, str);
        // The timeout is passed to postDelayed, so it counts in milliseconds. For example, 3000
        // reveals the close button after three seconds, while zero or a negative value reveals it
        // at once.
        int closeDelay = getTimeout(this.adItem);
        if (closeDelay > 0) {
            // The no-argument Handler binds to the calling thread's Looper, so reportEvent must
            // run on a thread that has one, normally the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PromoView.this.closeView.setVisibility(View.VISIBLE);
                }
            }, closeDelay);
        } else {
            this.closeView.setVisibility(View.VISIBLE);
        }
        // This animates the layout's own btn_layout view, not the buttonLayout field, which is
        // created in code with id ys0.
        View findViewById = this.contentView.findViewById(R.id.btn_layout);
        // Each animator moves its named property from 1.0 down to 0.8 and back to 1.0.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(findViewById, StringDecoder2.decode(new byte[]{}, 47), 1.0f, 0.8f, 1.0f);
        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(findViewById, StringDecoder.decode(new byte[]{}, 50), 1.0f, 0.8f, 1.0f);
        // A repeat count of -1 is ValueAnimator.INFINITE, so the pulse runs until it is stopped.
        ofFloat.setRepeatCount(-1);
        ofFloat2.setRepeatCount(-1);
        AnimatorSet animatorSet = new AnimatorSet();
        // The set's duration applies to each child, so one 1.0 → 0.8 → 1.0 cycle takes 1000 ms.
        animatorSet.setDuration(1000L);
        animatorSet.play(ofFloat).with(ofFloat2);
        // Kept in the inherited animator field so it can be reached after this method returns.
        this.animator = animatorSet;
        animatorSet.start();
    }

    @Override
    public void addChildView(View view) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // Fixes the container ratio at 1.6 before any child is added. The same value is logged on
        // the next line.
        this.container.setRatio(1.6f);
        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 226) + 1.6f);
        // The loader's big bitmap is passed without copying. backgroundBitmap is therefore set
        // only if the URL branch later loads an image.
        addBackgroundImage(this.container, this.adLoader.getBigBitmap());
        // A ConstraintLayout child keeps the layout params it already carries, or gets the
        // container's defaults. Any other view is stretched to fill the container and centred.
        if (view instanceof ConstraintLayout) {
            this.container.addView(view);
        } else {
            this.container.addView(view, layoutParams);
        }
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        this.container.addView(this.buttonLayout, buttonParams);
        addSourceAndLogo(this.buttonLayout);
    }

    @Override
    public void initView() {
        // Must come first, because the findViewById calls below search the layout it inflates.
        initLayout();
        // The binder ids cover the button, the media container, the info bar, the title and the
        // description. The info bar id ys0 belongs to buttonLayout, which is created in code
        // below.
        AdHost.ViewBinder viewBinder = new AdHost.ViewBinder(this.contentView);
        viewBinder.setButtonId(R.id.r0d);
        viewBinder.setMediaViewId(R.id.ykp);
        viewBinder.setInfoBarId(R.id.ys0);
        viewBinder.setTitleId(R.id.title_text);
        viewBinder.setDescId(R.id.edz);
        this.adConfig = viewBinder;
        // The casts assume both layouts contain these ids with these widget types.
        this.closeView = (ImageView) findViewById(R.id.close_view);
        this.buttonLayout = new LinearLayout(getContext());
        this.titleView = (TextView) findViewById(R.id.title_text);
        this.container = (AspectRatioLayout) findViewById(R.id.ykp);
        this.descView = (TextView) findViewById(R.id.edz);
        this.buttonView = (TextView) findViewById(R.id.r0d);
        this.buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.buttonLayout.setId(R.id.ys0);
        // Content root, container and button are always registered. The title is added only when
        // the layout has one.
        this.childViews.add(this.contentView);
        this.childViews.add(this.container);
        this.childViews.add(this.buttonView);
        String str = "";
        // Empty text resolves to "", and the view is then made INVISIBLE, so it keeps its space in
        // the layout.
        String desc = !TextUtils.isEmpty(this.adLoader.getDesc()) ? this.adLoader.getDesc() : str;
        if (!TextUtils.isEmpty(desc)) {
            this.descView.setText(desc);
        } else {
            this.descView.setVisibility(View.INVISIBLE);
        }
        String buttonText = this.adLoader.getButtonText();
        if (!TextUtils.isEmpty(buttonText)) {
            // Both the loader's text and the fallback label go through formatLabel.
            buttonText = formatLabel(buttonText);
        } else {
            buttonText = formatLabel(StringDecoder.decode(new byte[]{}, 35));
        }
        this.buttonView.setText(buttonText);
        // The layout may lack a title view, in which case no title is set or registered.
        if (this.titleView != null) {
            if (!TextUtils.isEmpty(this.adLoader.getTitle())) {
                str = this.adLoader.getTitle();
            } else {
                str = StringDecoder.decode(new byte[]{}, 114);
            }
            this.titleView.setText(str);
            this.childViews.add(this.titleView);
        }
        bindDownloadText(this.buttonView);
        // The close button starts hidden, and reportEvent reveals it.
        this.closeView.setVisibility(View.INVISIBLE);
    }

    // In style 16, four-character labels get a string inserted between their two halves
    public final String formatLabel(String str) {
        // Example: a four-character label "ABCD" in style 16 becomes "AB", the inserted string,
        // then "CD". Labels of length 3 or 5, and any label in style 17, are returned unchanged.
        if (!TextUtils.isEmpty(str) && str.length() == 4 && this.styleType == 16) {
            return str.substring(0, 2) + StringDecoder2.decode(new byte[]{}, 83) + str.substring(2);
        }
        return str;
    }

    public final void initLayout() {
        // Requires a non-null adItem, or this throws.
        int style = this.adItem.getStyleType();
        this.styleType = style;
        if (style != 16) {
            if (style != 17) {
                // Unsupported styles fall back to style 16
                this.styleType = 16;
                // On fallback, a property is also recorded on the ad item.
                this.adItem.setProperty(StringDecoder.decode(new byte[]{}, 34), StringDecoder2.decode(new byte[]{}, 52));
                this.layoutRes = R.layout.h5q;
            } else {
                this.layoutRes = R.layout.wdy;
            }
        } else {
            this.layoutRes = R.layout.h5q;
        }
        // Width fills the view while height wraps content, centred in this full-screen view.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(LayoutInflater.from(getContext()).inflate(this.layoutRes, null), layoutParams);
        setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 60)));
        // Looked up only after inflation, since the root exists only in the inflated layout.
        this.contentView = findViewById(R.id.z2f);
    }

    @Override
    public String getAdId() {
        // Returns a fixed string that does not depend on the ad loaded.
        return StringDecoder.decode(new byte[]{}, 232);
    }

    @Override
    public void close() {
        super.close();
        Bitmap bitmap = this.backgroundBitmap;
        // The isRecycled check and the nulling of the field make repeated close calls harmless.
        if (bitmap != null && !bitmap.isRecycled()) {
            this.backgroundBitmap.recycle();
            this.backgroundBitmap = null;
        }
    }

    public final void bindDownloadText(final TextView textView) {
        // An empty click listener makes the whole card clickable, so taps on its backdrop are
        // consumed instead of reaching views beneath it.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Keeps the button label in step with download state. Install and finish each show a fixed
        // label, and a failure restores the loader's button text. Every case requires non-empty
        // loader button text and a non-null view. Progress from downloadActive is ignored.
        this.adLoader.setDownloadListener(new AdData.AdDownloadListener() {

            @Override
            public void downloadActive(int i) {
            }

            @Override
            public void appInstalled() {
                if (!TextUtils.isEmpty(PromoView.this.adLoader.getButtonText()) && textView != null) {
                    textView.setText(PromoView.this.formatLabel(StringDecoder.decode(new byte[]{}, 202)));
                }
            }

            @Override
            public void downloadFailed(int i, String str) {
                if (!TextUtils.isEmpty(PromoView.this.adLoader.getButtonText()) && textView != null) {
                    textView.setText(PromoView.this.formatLabel(PromoView.this.adLoader.getButtonText()));
                }
            }

            @Override
            public void downloadFinished() {
                if (!TextUtils.isEmpty(PromoView.this.adLoader.getButtonText()) && textView != null) {
                    textView.setText(PromoView.this.formatLabel(StringDecoder2.decode(new byte[]{}, 84)));
                }
            }
        });
        // Stretch the inner view to the content view's size until it fills it
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The contentView's own layout params object is resized to contentView's measured
                // size and then set on the inner view.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) PromoView.this.contentView.getLayoutParams();
                int width = PromoView.this.contentView.getWidth();
                int height = PromoView.this.contentView.getHeight();
                View findViewById = PromoView.this.contentView.findViewById(R.id.krp);
                int width2 = findViewById.getWidth();
                int height2 = findViewById.getHeight();
                // The listener stays attached until the inner view is at least the content size in
                // both dimensions. For example, content 1080×600 with inner 1080×540 is resized;
                // on the next pass, at 1080×600, the listener removes itself.
                if (width2 >= width && height2 >= height) {
                    PromoView.this.contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    return;
                }
                layoutParams.width = width;
                layoutParams.height = height;
                findViewById.setLayoutParams(layoutParams);
            }
        });
        // Tapping the close button runs this view's close, which recycles the background bitmap.
        this.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PromoView.this.close();
            }
        });
    }
}
