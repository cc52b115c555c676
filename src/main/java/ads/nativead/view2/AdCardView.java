/*
 * Builds a native ad card whose media area, title, description, action button and close icon come
 * from an inflated layout and are filled from the inherited adLoader. initView must run first: it
 * sets the fields that addChildView, showBitmap and reportEvent later use. fillFrame fills the
 * media frame from a local bitmap, or else loads one from the ad's image URL. cachedBitmap2 holds
 * the bitmap this view owns until close() recycles it. The download listener keeps the button text
 * in step with the download state.
 */
package ads.nativead.view2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;
import sdk.core.base.common.display.DensityUtil2;
import image.cache.ImageCache;
import app.assets.secure.LogUtil;
import ad.sdk.core.model.AdData;
import ad.sdk.core.model.AdRequest;
import ad.sdk.core.model.AdHost;
import ads.nativead.view.NativeAdView;
import ad.manager.AdViewHost;
import com.ui.aspect.AspectRatioLayout;
import com.zm.kbhcr.vivo.R;

public class AdCardView extends NativeAdView {

    public ViewGroup rootView;
    public RelativeLayout contentLayout;
    public TextView buttonView;
    /**
     * Media container; initView sets its width from widthDp, and fillFrame and the child views
     * fill it.
     */
    public AspectRatioLayout mediaView;
    /**
     * Bitmap held by this view, either loaded from the URL or copied in showBitmap; close()
     * recycles it.
     */
    public Bitmap cachedBitmap2;
    /**
     * Static, so every card shares it; it sets both the card height and, through the 16:9 ratio,
     * the media width.
     */
    public static int widthDp = 100;
    public LinearLayout buttonLayout;

    static {
        StringDecoder2.decode(new byte[]{}, 17);
    }

    public AdCardView(@NonNull Context context, AdRequest adRequest) {
        super(context, adRequest);
    }

    /**
     * Both branches add the image first and the stretched overlay second, so the overlay draws on
     * top; with no bitmap and no URL, only a background color is set.
     */
    public final void fillFrame(final FrameLayout container, Bitmap localSrc) {
        if (localSrc != null) {
            ImageView imageView = createImageView(getContext(), localSrc);
            container.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
            ImageView overlay = new ImageView(getContext());
            overlay.setScaleType(ImageView.ScaleType.FIT_XY);
            overlay.setImageResource(R.drawable.lkm);
            container.addView(overlay, new FrameLayout.LayoutParams(-1, -1));
        } else {
            final String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView imageView = createImageView(getContext(), null);
                container.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
                ImageView overlay = new ImageView(getContext());
                overlay.setScaleType(ImageView.ScaleType.FIT_XY);
                overlay.setImageResource(R.drawable.lkm);
                container.addView(overlay, new FrameLayout.LayoutParams(-1, -1));

                // The load finishes later, after the empty ImageView is already placed, so the
                // frame shows the overlay until onLoaded sets the bitmap.
                loadImage(imageUrl, new ImageCache.ImageLoadListener() {
                    @Override
                    public void onError(String s, String s1) {
                        // When the inherited adItem is null, the callback only logs and leaves the
                        // frame unchanged.
                        if (adItem == null) {
                            LogUtil.logMessage(StringDecoder2.decode(new byte[]{}, 157), StringDecoder.decode(new byte[]{}, 15));
                            return;
                        }
                        LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 168), StringDecoder2.decode(new byte[]{}, 126) + s1);
                        container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 61)));
                    }

                    @Override
                    public void onLoaded(String s, final Bitmap bitmap) {
                        if (adItem == null) {
                            LogUtil.logMessage(StringDecoder.decode(new byte[]{}, 240), StringDecoder2.decode(new byte[]{}, 121));
                            return;
                        }
                        if (bitmap == null) {
                            LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 69), StringDecoder2.decode(new byte[]{}, 140));
                            container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 158)));
                            return;
                        }
                        LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 141));
                        // Storing the loaded bitmap here lets close() recycle it.
                        cachedBitmap2 = bitmap;
                        imageView.setImageBitmap(cachedBitmap2);
                    }
                });
            } else {
                container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 89)));
            }
        }
        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 53), StringDecoder.decode(new byte[]{}, 178));
    }

    @Override
    public void bindDownloadText(final TextView button) {
        // Progress updates are ignored; each other callback changes the text only when the ad has
        // its own button text and the button exists.
        adLoader.setDownloadListener(new AdData.AdDownloadListener() {
            @Override
            public void downloadActive(int percent) {
            }

            @Override
            public void downloadFinished() {
                if (!TextUtils.isEmpty(adLoader.getButtonText())) {
                    if (button != null) {
                        button.setText(StringDecoder2.decode(new byte[]{}, 118));
                    }
                }
            }

            @Override
            public void downloadFailed(int error, String message) {
                if (!TextUtils.isEmpty(adLoader.getButtonText())) {
                    if (button != null) {
                        // A failed download puts back the ad's own button text.
                        button.setText(adLoader.getButtonText());
                    }
                }
            }

            @Override
            public void appInstalled() {
                if (!TextUtils.isEmpty(adLoader.getButtonText())) {
                    if (button != null) {
                        button.setText(StringDecoder2.decode(new byte[]{}, 116));
                    }
                }
            }
        });
    }

    @Override
    public String getAdId() {
        return StringDecoder.decode(new byte[]{}, 137);
    }

    @Override
    public boolean isReady() {
        setLayoutParams(new FrameLayout.LayoutParams(-1, DensityUtil2.dpToPx(getContext(), widthDp)));
        return true;
    }

    @Override
    public void close() {
        super.close();
        // Checking isRecycled and then setting the field to null means a second close() does
        // nothing with the bitmap.
        if (cachedBitmap2 != null && !cachedBitmap2.isRecycled()) {
            cachedBitmap2.recycle();
            cachedBitmap2 = null;
        }
    }

    @Override
    public void reportEvent(AdViewHost taskInfo, String str) {
        // The base handling runs before the animation starts.
        super.reportEvent(taskInfo, str);
        // Repeating shake animation on the action button
        AnimatorSet animatorSet = new AnimatorSet();
        // The keyframes swing the value between 15 and -15 three times and end at 0.
        ObjectAnimator shakeAnimator = ObjectAnimator.ofFloat(buttonView, StringDecoder.decode(new byte[]{}, 56), new float[]{0f, 15f, 0f, -15f, 0f, 15f, 0f, -15f, 0f, 15f, 0f, -15f, 0f});
        // A repeat count of -1 is ObjectAnimator.INFINITE, so the shake loops until it is
        // cancelled.
        shakeAnimator.setRepeatCount(-1);
        // A duration set on the AnimatorSet applies to its children, so each pass through all
        // keyframes takes one second.
        animatorSet.setDuration(1000);
        animatorSet.play(shakeAnimator);
        // Kept in the inherited animator field so the running set can be reached later.
        animator = animatorSet;
        animatorSet.start();
    }

    @Override
    public void addChildView(View view) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // If there is no big bitmap, fillFrame falls back to the image URL.
        Bitmap bigBitmap = adLoader.getBigBitmap();
        fillFrame(mediaView, bigBitmap);
        // The given view is added after fillFrame, so it sits above the image and the overlay.
        mediaView.addView(view, layoutParams);
        addSourceAndLogo(buttonLayout);
    }

    @Override
    public void initView() {
        // Inflated with no parent, then added with bottom gravity and wrap-content height; the
        // lookups below search this view and so also find views inside rootView.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.wlr, null);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        layoutParams.gravity = Gravity.BOTTOM;
        addView(rootView, layoutParams);
        contentLayout = (RelativeLayout) findViewById(R.id.z2f);
        buttonView = (TextView) findViewById(R.id.r0d);
        TextView titleView = (TextView) findViewById(R.id.title_text);
        final TextView descView = (TextView) findViewById(R.id.edz);
        mediaView = (AspectRatioLayout) findViewById(R.id.ykp);
        ImageView closeView = (ImageView) findViewById(R.id.close_view);
        buttonLayout = new LinearLayout(getContext());
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setId(R.id.ys0);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
        // Rules 11 and 12 are ALIGN_PARENT_RIGHT and ALIGN_PARENT_BOTTOM, which place the info bar
        // in the bottom-right corner of contentLayout.
        layoutParams2.addRule(11);
        layoutParams2.addRule(12);
        contentLayout.addView(buttonLayout, layoutParams2);

        // The binder IDs must match the views found above; R.id.ys0 resolves only because
        // buttonLayout was given that ID.
        AdHost.ViewBinder binder = new AdHost.ViewBinder(rootView);
        binder.setButtonId(R.id.r0d);
        binder.setMediaViewId(R.id.ykp);
        binder.setInfoBarId(R.id.ys0);
        binder.setTitleId(R.id.title_text);
        binder.setDescId(R.id.edz);
        adConfig = binder;

        ViewGroup.LayoutParams layoutParams3 = mediaView.getLayoutParams();
        // With widthDp 100 at density 2, the height is 200 px, so the width is 200 * 16 / 9 = 355
        // px after integer division.
        layoutParams3.width = DensityUtil2.dpToPx(getContext(), widthDp) * 16 / 9;
        mediaView.setLayoutParams(layoutParams3);

        childViews.add(contentLayout);
        childViews.add(mediaView);
        childViews.add(buttonView);
        childViews.add(titleView);

        String desc = !TextUtils.isEmpty(adLoader.getDesc()) ? adLoader.getDesc() : "";
        if (!TextUtils.isEmpty(desc)) {
            descView.setText(desc);
        } else {
            // INVISIBLE rather than GONE keeps the row's space in the layout.
            descView.setVisibility(INVISIBLE);
        }

        String buttonText = adLoader.getButtonText();
        if (!TextUtils.isEmpty(buttonText)) {
            buttonView.setText(buttonText);
        } else {
            // With no button text from the ad, a fixed label is used instead.
            buttonView.setText(StringDecoder.decode(new byte[]{}, 17));
        }
        String tit = !TextUtils.isEmpty(adLoader.getTitle()) ? adLoader.getTitle() : StringDecoder2.decode(new byte[]{}, 246);
        titleView.setText(tit);

        // Swallows clicks on the card itself
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        // Must come after buttonView is set, because the listener updates that view.
        bindDownloadText(buttonView);
    }

    @Override
    public void showBitmap(Bitmap localSrc) {
        // localSrc must not be null, since its width and height are read below.
        ImageView localView = new ImageView(getContext());
        localView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        localView.setImageBitmap(localSrc);
        localView.setId(R.id.rbt);
        int bmpW = localSrc.getWidth();
        int bmpH = localSrc.getHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.gravity = Gravity.CENTER;
        // Because the sides must be equal, the check only asks whether a square side is under 150:
        // a 120x120 bitmap keeps its own size, while 200x200 or 120x80 fills the frame.
        if (bmpW == bmpH && (bmpW < 150 || bmpH < 150)) {
            layoutParams.width = bmpW;
            layoutParams.height = bmpH;
        }
        // The copy is a separate bitmap owned by this view, so close() recycles the copy and not
        // the caller's bitmap; RGB_565 keeps no alpha.
        cachedBitmap2 = localSrc.copy(Bitmap.Config.RGB_565, true);
        fillFrame(mediaView, cachedBitmap2);
        // The original bitmap, centered and fitted, is placed above the frame that fillFrame built
        // from the copy.
        mediaView.addView(localView, layoutParams);
        addSourceAndLogo(buttonLayout);
    }
}
