/*
 * Builds a card-style native ad and wraps it in an animated container. initDimensions calls
 * createMaterialLayout to build a vertical layout: the image or video material with its tag and
 * close button, a text line, an optional app title row, the action button and an optional extra
 * row. It then wraps that layout in a SlideHintView when adStyle is 52, or in a TiltCardView
 * otherwise, and adds the wrapper to the inherited container. The wrapper's animation-end callback
 * sets animationEnabled and calls exposeAd, which returns early until that flag is true. loadImage
 * runs last; onImageLoaded shows the bitmap, blurs a scaled copy into the background and reports
 * material loading.
 */
package com.vivo.mobilead.unified.base.view.animated;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.AdModel;
import com.vivo.ad.view.AdTagView;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.view.adinfo.AdInfoBar;
import com.vivo.mobilead.unified.base.view.clickable.AdClickButton;
import com.vivo.mobilead.unified.base.view.clickable.AdGuardedClickView;
import com.vivo.mobilead.util.AdExposureUtils;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.BlurUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ExtraRowUtils;
import com.vivo.mobilead.util.MaterialUtils;
import com.vivo.mobilead.util.ResourceUtils;
import com.vivo.mobilead.util.StyleUtils;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class NativeAdCardView extends AdInfoBar {
    /**
     * Gate for exposeAd. It becomes true in the wrapper's animation-end callback and is also
     * written by setAnimationEnable.
     */
    private boolean animationEnabled;
    /**
     * Created in initDimensions, so it is null before that; setAnimationEnable checks for null.
     */
    private AnimatedAdBase animatedContent;
    /**
     * Assigned only on the non-video path of createMaterialLayout, so it stays null for video ads
     * and onImageLoaded then skips setting the sharp bitmap.
     */
    private ImageView blurImageView;

    /**
     * Only the value 52 selects SlideHintView; any other value, including the default 0 left by
     * the other constructors, selects TiltCardView.
     */
    private int adStyle;

    public NativeAdCardView(@NonNull Context context, int adStyle) {
        // adStyle can only be assigned after the chained constructor returns, so anything the
        // superclass constructor runs still sees 0.
        this(context, null);
        this.adStyle = adStyle;
    }

    public NativeAdCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeAdCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called only when AdUtils.hasAppInfo is true, because it reads adModel.getAppInfo(). Sizes
     * are dp values multiplied by density before conversion, so with density 1.0 the icon is 24dp
     * and the text starts 8dp to its right.
     */
    private LinearLayout createTitleRow() {
        int actionIconSize = DensityUtils.dip2px(getContext(), 24 * density);
        LinearLayout container = new LinearLayout(getContext());
        AdClickButton icon = new AdClickButton(getContext(), DensityUtils.dip2px(getContext(), 4 * density));
        // The icon shares clickListener with the other widgets, so taps on it are routed the same
        // way.
        icon.setOnADWidgetClickListener(clickListener);
        container.addView(icon, actionIconSize, actionIconSize);
        loadIcon(icon, MaterialUtils.getIconUrl(adModel));

        TextView titleView = new TextView(getContext());
        titleView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 48)));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12 * density);
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setIncludeFontPadding(false);
        titleView.setText(MaterialUtils.getTitle(adModel));
        // The text set here replaces the title set on the previous line, so the row shows the app
        // name.
        titleView.setText(adModel.getAppInfo().getAppName());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtils.dip2px(getContext(), 8 * density);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        container.addView(titleView, layoutParams);
        return container;
    }

    /**
     * Reads the inherited adModel, adParams, density and clickListener, and assigns the inherited
     * materialContainer, adMediaView, guardedView and extraRow. Children are added in display
     * order, top to bottom.
     */
    private LinearLayout createMaterialLayout() {
        int widgetMargin = DensityUtils.dip2px(getContext(), 12 * density);

        LinearLayout layout = new LinearLayout(getContext());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getMaterialContainerWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.VERTICAL);

        // 是否视频广告
        if (MaterialUtils.getMaterialType(adModel) == 4) {
            materialType = 0;
            materialContainer = createVideoContainer();
            adMediaView = createMediaView();
            // Without adParams the source append falls back to "" and the audio focus is passed as
            // null.
            Boolean audioFocus = adParams != null ? adParams.getAudioFocus() : null;
            adMediaView.bindData(adModel, adParams == null ? "" : adParams.getSourceAppend(), StringDecoder.decode(new byte[]{}, 84), audioFocus);
            materialContainer.addView(adMediaView, new LinearLayout.LayoutParams(adMediaView.getLayoutParams()));
            materialContainer.setOnADWidgetClickListener(clickListener);
            // On the video path the media view itself is bound; on the image path the container is
            // bound instead.
            bindAdView(adMediaView, adModel);
        } else {
            materialType = 0;
            materialContainer = createImageContainer();
            blurImageView = createImageView();
            materialContainer.addView(blurImageView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            materialContainer.setOnADWidgetClickListener(clickListener);
            bindAdView(materialContainer, adModel);
        }
        // The container is fixed to 268 × 214.33 dp scaled by density, so it does not wrap the
        // media's own size.
        layout.addView(materialContainer, new LinearLayout.LayoutParams(getMaterialContainerWidth(), getMaterialContainerHeight()));

        // 标签
        initTag(adModel);
        // The tag sits in the container's top-left corner with 12dp-scaled margins.
        RelativeLayout.LayoutParams artLogoVideoLayoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        artLogoVideoLayoutParams.topMargin = widgetMargin;
        artLogoVideoLayoutParams.leftMargin = widgetMargin;
        materialContainer.addView(createTagView(adModel, adParams), artLogoVideoLayoutParams);

        // 关闭
        int closeButtonSize = DensityUtils.dp2px(getContext(), 24 * density);
        RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(closeButtonSize, closeButtonSize);
        // The close button is right-aligned with the same top and right margin as the tag, so the
        // two line up across the top edge.
        closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeLayoutParams.setMargins(0, widgetMargin, widgetMargin, 0);
        materialContainer.addView(createCloseButton(), closeLayoutParams);

        TextView adText = createTextView(2, adModel);
        LinearLayout.LayoutParams adTextLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        adTextLayoutParams.setMargins(widgetMargin, widgetMargin, widgetMargin, 0);
        layout.addView(adText, adTextLayoutParams);

        if (AdUtils.hasAppInfo(adModel)) {
            LinearLayout titleLayout = createTitleRow();
            // -1 is MATCH_PARENT, so the title row spans the card width minus its side margins.
            LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(-1, DensityUtils.dip2px(getContext(), 24 * density));
            titleLayoutParams.topMargin = widgetMargin;
            titleLayoutParams.leftMargin = widgetMargin;
            titleLayoutParams.rightMargin = widgetMargin;
            layout.addView(titleLayout, titleLayoutParams);
        }

        // 操作按钮
        guardedView = new AdGuardedClickView(getContext());
        guardedView.useDefaultStyle();
        guardedView.setText(adModel);
        guardedView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16 * density);
        guardedView.setOnADWidgetClickListener(clickListener);
        // The width and height are applied both to the view and to its layout params, so the
        // button is a fixed 244 × 48 dp (scaled).
        int guardedViewWidth = DensityUtils.dip2px(getContext(), 244 * density);
        int guardedViewHeight = DensityUtils.dip2px(getContext(), 48 * density);
        guardedView.setWidth(guardedViewWidth);
        guardedView.setHeight(guardedViewHeight);
        LinearLayout.LayoutParams guardedLayoutParams = new LinearLayout.LayoutParams(guardedViewWidth, guardedViewHeight);
        guardedLayoutParams.topMargin = DensityUtils.dip2px(getContext(), 28.67f * density);
        guardedLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layout.addView(guardedView, guardedLayoutParams);

        // 附加信息行
        if (ExtraRowUtils.shouldShowExtraRow(adContext, layout, adModel)) {
            LinearLayout.LayoutParams aiLogoLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtils.dip2px(getContext(), 20.67f * density));
            aiLogoLayoutParams.topMargin = DensityUtils.dip2px(getContext(), 8 * density);
            aiLogoLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            // The previous extraRow is passed in and the returned row replaces it.
            extraRow = ExtraRowUtils.addExtraRow(adContext, layout, aiLogoLayoutParams, adModel, (int) (12 * density), extraRow, clickListener);
        } else {
            guardedLayoutParams.bottomMargin = DensityUtils.dip2px(getContext(), 28 * density);
        }

        // Exposure is registered on the action button after it has been added to the layout.
        AdExposureUtils.register(adContext, 5, adModel, guardedView);
        return layout;
    }

    /**
     * Assigns the inherited closeLayout. closeClickListener is read only when a click happens, so
     * it can be set after this method runs.
     */
    private RelativeLayout createCloseButton() {
        int closeLineLength = DensityUtils.dip2px(getContext(), 8 * density);
        closeLayout = new RelativeLayout(getContext());
        closeLayout.setContentDescription(StringDecoder.decode(new byte[]{}, 42));
        ImageView closeView = new ImageView(getContext());
        closeView.setImageDrawable(ResourceUtils.getDrawable(getContext(), StringDecoder2.decode(new byte[]{}, 93)));
        RelativeLayout.LayoutParams closeButtonLayoutParams = new RelativeLayout.LayoutParams(closeLineLength, closeLineLength);
        closeButtonLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        closeLayout.addView(closeView, closeButtonLayoutParams);
        closeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeClickListener.onClick(v);
            }
        });
        float size = DensityUtils.dip2px(getContext(), 12 * density);
        // Eight values give the x and y radius for each of the four corners, so every corner is
        // rounded by 12dp (scaled).
        float[] corners = new float[]{size, size, size, size, size, size, size, size};
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 223)));
        bg.setCornerRadii(corners);
        closeLayout.setBackground(bg);
        return closeLayout;
    }

    @Override
    public int getMaterialContainerHeight() {
        // With density 1.0 this is dip2px of 214.33; the width below uses 268, so both scale
        // together with density.
        return DensityUtils.dip2px(getContext(), 214.33f * density);
    }

    @Override
    public int getMaterialContainerWidth() {
        return DensityUtils.dip2px(getContext(), 268 * density);
    }

    @Override
    public int[] getMinSize() {
        // Returns a new array on each call, and the values are not scaled by density.
        return new int[]{240, 377};
    }

    @Override
    public AdTagView createProgressView(Context context) {
        AdTagView progressView = new AdTagView(context);
        // The padding here is plain dp, not multiplied by density as the other sizes in this class
        // are.
        int padding = DensityUtils.dip2px(getContext(), 4);
        int verticalPadding = DensityUtils.dip2px(getContext(), 2);
        progressView.setPadding(padding, verticalPadding, padding, verticalPadding);
        progressView.setTextStyle(10, Color.WHITE);
        return progressView;
    }

    @Override
    public GradientDrawable createRoundBackground(float[] radii) {
        // Keeps the base class's corner shape and only replaces the fill colour.
        GradientDrawable background = super.createRoundBackground(radii);
        background.setColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 47)));
        return background;
    }

    public void setAnimationEnable(boolean enabled) {
        if (animatedContent != null) {
            animatedContent.setAnimationEnable(enabled);
        }
        // Forwards the flag to the wrapper if it exists, then stores its inverse. Passing false
        // lets exposeAd run at once; passing true makes it wait for the wrapper's animation-end
        // callback.
        animationEnabled = !enabled;
    }

    @Override
    public void exposeAd() {
        if (!animationEnabled) {
            return;
        }
        super.exposeAd();
    }

    /**
     * Order matters: super first, then the material layout, then the wrapper and its listener, and
     * loadImage last. This ensures blurImageView and materialContainer exist before onImageLoaded
     * can use them.
     */
    @Override
    public void initDimensions(AdModel adModel, AdParams adParams) {
        super.initDimensions(adModel, adParams);
        String mediaId = adParams == null ? "" : adParams.getSourceAppend();
        setBackgroundColor(StyleUtils.getBackgroundColor(adModel));
        if (AdUtils.hasAppInfo(adModel)) {
            addAppInfoView(container, adModel, mediaId);
        }
        LinearLayout materialLayout = createMaterialLayout();
        // Style 52 puts the layout inside a SlideHintView padded by 32.67dp horizontally and 48dp
        // vertically, both scaled by density.
        if (adStyle == 52) {
            materialLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 242)));
            animatedContent = new SlideHintView(getContext());
            int padding = DensityUtils.dip2px(getContext(), 32.67f * density);
            int verticalPadding = DensityUtils.dip2px(getContext(), 48 * density);
            animatedContent.setPadding(padding, verticalPadding, padding, verticalPadding);
            animatedContent.addView(materialLayout);
        } else {
            // density doubles as the tilt card's scale, so its frames resize the same way the
            // material layout does.
            animatedContent = new TiltCardView(getContext(), density);
            materialLayout.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 198)));
            // TiltCardView's addContentView places the layout in its front frame with extra
            // padding, while SlideHintView receives it through a plain addView.
            animatedContent.addContentView(materialLayout);
        }
        setPadding(0, 0, 0, 0);
        // When the wrapper's animation ends, the gate opens and exposure is attempted again.
        animatedContent.setAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animationEnabled = true;
                exposeAd();
            }
        });
        container.addView(animatedContent);
        loadImage(MaterialUtils.getImageUrl(adModel));
    }

    @Override
    public void onImageLoaded(String imageUrl, Bitmap bitmap) {
        // A missing or recycled bitmap skips the blur entirely; loading is still reported, passing
        // whether the material is a video.
        if (bitmap == null || bitmap.isRecycled()) {
            onMaterialLoaded(MaterialUtils.getMaterialType(adModel) == 4);
            return;
        }
        if (blurImageView != null) {
            blurImageView.setImageBitmap(bitmap);
            if (coverImage != null) coverImage.setImageBitmap(bitmap);
        }
        // The copy is shrunk to a third of the container before blurring. For example, an 804 ×
        // 643 px container gives a 268 × 214 px source, since integer division drops the
        // remainder.
        bitmap = BlurUtils.scale(bitmap, getMaterialContainerWidth() / 3, getMaterialContainerHeight() / 3);
        BlurUtils.blur(bitmap, 3f, 50, new BlurUtils.Callback() {
            @Override
            public void onBlurred(Bitmap bitmap) {
                if (materialContainer != null) {
                    // This local variable shadows the field, which keeps pointing at the sharp
                    // image view.
                    ImageView blurImageView = new ImageView(getContext());
                    blurImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    blurImageView.setImageBitmap(bitmap);
                    // Inserting at index 0 places the blurred image behind the image, tag and
                    // close button already in the container.
                    materialContainer.addView(blurImageView, 0,
                            new FrameLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT));
                }
                // Loading is reported as finished whether the blur succeeds or fails.
                onMaterialLoaded(true);
            }

            @Override
            public void onFailed() {
                onMaterialLoaded(true);
            }
        });
    }
}
