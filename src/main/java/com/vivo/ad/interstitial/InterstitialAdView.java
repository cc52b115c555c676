/*
 * Builds the shared frame of an interstitial ad: a full-size root RelativeLayout holding a
 * fixed-width vertical content column, an optional column of three feedback labels to its left, a
 * small close icon, a larger close button and an optional looping animation backdrop. The
 * constructor fixes the build order: initLayout creates the root and column and calls the
 * subclass's initContentView between the close icon and the close button, then initBottomView, the
 * animation and the feedback view follow. Both close controls share closeClickListener, which
 * forwards to OnCloseListener, and applyInterstitialStyle picks which one shows by style and
 * orientation. After attach, a pre-draw listener reports the ad container's screen bounds to
 * OnLocationListener.
 */
package com.vivo.ad.interstitial;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.adlist.FeedbackDialog;
import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AnimationInfo;
import com.vivo.ad.view.AdDislikeDialog;
import com.vivo.ad.view.dialog.DialogStateListener;
import com.vivo.ad.view.LottieAnimView;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.base.callback.ClickableRelativeLayout;
import com.vivo.mobilead.unified.base.view.clickable.AdBaseView;
import com.vivo.mobilead.unified.base.view.clickable.InterstitialWidgetView;
import com.vivo.mobilead.util.AdExposureUtils;
import com.vivo.mobilead.util.AdReportUtils;
import com.vivo.mobilead.util.AdUtils;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.ResourceUtils;
import com.vivo.mobilead.util.ViewIdUtils;
import com.vivo.mobilead.video.AdLoader;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

/**
 * Subclasses supply the ad body through initContentView and initBottomView, and one of them must
 * assign adContainer, because initFeedbackView adds the feedback view into it right after both
 * have run.
 */
public abstract class InterstitialAdView extends FrameLayout {
    public AdModel adModel;
    public TextView titleView;
    public TextView descView;
    public TextView tipView;
    public TextView adTagView;
    public TextView subtitleView;
    public TextView ctaView;
    public RelativeLayout rootLayout;
    public Button closeButton;
    public FeedbackDialog feedbackView;
    public InterstitialWidgetView adContainer;
    public AdLoader adLoader;
    /**
     * Shared between the three feedback labels and showDislikeDialog: each label writes its index
     * (0, 1 or 2) here before the dialog opens, and the dialog is shown with that value.
     */
    public int clickType;
    public OnCloseListener closeListener;
    public OnLocationListener showListener;
    public int adStyle;

    /**
     * Field initializers such as closeClickListener and preDrawListener have already run when this
     * body starts, so initCloseIcon and initCloseButton can attach the listener. Subclass fields
     * are not yet initialized while the abstract init methods run from here. positionId and
     * widgetClickListener are stored before initLayout because the feedback labels and
     * initAnimation read them. initAnimation needs rootLayout from initLayout, and
     * initFeedbackView needs adContainer, so this order must hold. The adAppInfo and options
     * arguments are not stored.
     */
    public InterstitialAdView(Context context, AdModel adModel, final AdAppInfo adAppInfo, InterstitialOptions options, String positionId, AdWidgetClickListener adWidgetClickListener, AdLoader adLoader, int adStyle) {
        super(context);
        this.adStyle = adStyle;
        this.adLoader = adLoader;
        this.adModel = adModel;
        this.positionId = positionId;
        this.widgetClickListener = adWidgetClickListener;
        initLayout();
        initBottomView();
        initAnimation();
        initFeedbackView(adModel, context);
        AdExposureUtils.onAdViewCreated(context, adModel);
    }

    /**
     * Adds a looping Lottie backdrop only when the material's animation info is enabled, has a
     * non-empty URL and that URL already has a cached file in ImageCache; otherwise it returns
     * with no animation, and animationView stays null.
     */
    private void initAnimation() {
        AdModel adModel2 = this.adModel;
        if (adModel2 == null || adModel2.getMaterial() == null || this.adModel.getMaterial().getAnimationInfo() == null) {
            return;
        }
        AnimationInfo animationInfo = this.adModel.getMaterial().getAnimationInfo();
        if (animationInfo == null || !animationInfo.isEnabled() || TextUtils.isEmpty(animationInfo.getUrl()) || !ImageCache.getInstance().hasBitmapEntry(animationInfo.getUrl())) {
            return;
        }
        LottieAnimView lottieAnimView = new LottieAnimView(getContext());
        this.animationView = lottieAnimView;
        lottieAnimView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.animationView.loop(true);
        try {
            // If loading the cached file throws, the exception is logged and the view is dropped
            // before it is ever added to the layout.
            this.animationView.setAnimation(ImageCache.getInstance().getBitmapPath(getContext(), animationInfo.getUrl()), animationInfo.getUrl());
        } catch (Exception exception) {
            LogUtil.logException(exception);
            this.animationView = null;
            return;
        }
        // If the animation fails to load, remove it and its click handling again.
        this.animationView.setOnCompositionLoadedListener(new LottieAnimView.CompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(boolean loaded) {
                // A successful load keeps the view as it is, and the null check guards against
                // running after rootLayout is gone. On failure the root goes back to a transparent
                // background (color 0) and stops accepting ad clicks, so taps no longer count as
                // ad clicks on an empty area.
                if (loaded || InterstitialAdView.this.rootLayout == null) {
                    return;
                }
                InterstitialAdView.this.rootLayout.removeView(InterstitialAdView.this.animationView);
                InterstitialAdView.this.rootLayout.setBackgroundColor(0);
                if (InterstitialAdView.this.rootLayout instanceof ClickableRelativeLayout) {
                    ((ClickableRelativeLayout) InterstitialAdView.this.rootLayout).setOnADWidgetClickListener(null);
                }
                InterstitialAdView.this.rootLayout.setClickable(false);
                InterstitialAdView.this.animationView = null;
            }
        });
        // The listener is registered before the view is added, so a failed composition can undo
        // everything set below: the view, the background color and the click listener.
        this.rootLayout.addView(this.animationView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.rootLayout.setBackgroundColor(ColorUtils.parseColor(animationInfo.getBackgroundColor()));
        if (this.rootLayout instanceof ClickableRelativeLayout) {
            ((ClickableRelativeLayout) this.rootLayout).setOnADWidgetClickListener(this.widgetClickListener);
        }
    }

    /**
     * Builds the vertical column of three small feedback labels that initLayout places to the left
     * of the content column. Each label gets the same rounded background shape and padding, and
     * each click stores its own clickType, reports the feedback click and opens the dislike
     * dialog.
     */
    private View createFeedbackLayout() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        this.feedbackLayout = linearLayout;
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        this.feedbackLayout.setId(ViewIdUtils.generateViewId());
        float dp2px = DensityUtils.dp2px(getContext(), 3.0f);
        // GradientDrawable reads corner radii as x/y pairs for top-left, top-right, bottom-right
        // and bottom-left. With r = 3dp this array rounds only the two left corners, so each label
        // has a square right edge where it meets the content column.
        float[] fArr = {dp2px, dp2px, 0.0f, 0.0f, 0.0f, 0.0f, dp2px, dp2px};
        int dp2px2 = DensityUtils.dp2px(getContext(), 3.0f);
        TextView textView = new TextView(getContext());
        textView.setText(StringDecoder2.decode(new byte[]{}, 72));
        textView.setId(ViewIdUtils.generateViewId());
        textView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 168)));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
        textView.setPadding(dp2px2, dp2px2, dp2px2, dp2px2);
        textView.setBackground(createCornerDrawable(Color.parseColor(StringDecoder.decode(new byte[]{}, 109)), fArr));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView textView2 = new TextView(getContext());
        textView2.setText(StringDecoder2.decode(new byte[]{}, 245));
        textView2.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 246)));
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
        textView2.setPadding(dp2px2, dp2px2, dp2px2, dp2px2);
        textView2.setBackground(createCornerDrawable(Color.parseColor(StringDecoder.decode(new byte[]{}, 143)), fArr));
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The second and third labels get a 4dp top margin to separate them from the label above;
        // the first sits flush at the top.
        layoutParams2.topMargin = DensityUtils.dp2px(getContext(), 4.0f);
        TextView textView3 = new TextView(getContext());
        textView3.setText(StringDecoder.decode(new byte[]{}, 67));
        textView3.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 16)));
        textView3.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.0f);
        textView3.setPadding(dp2px2, dp2px2, dp2px2, dp2px2);
        textView3.setBackground(createCornerDrawable(Color.parseColor(StringDecoder2.decode(new byte[]{}, 92)), fArr));
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams3.topMargin = DensityUtils.dp2px(getContext(), 4.0f);
        this.feedbackLayout.addView(textView, layoutParams);
        this.feedbackLayout.addView(textView2, layoutParams2);
        this.feedbackLayout.addView(textView3, layoutParams3);
        textView2.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                InterstitialAdView.this.clickType = 1;
                AdReportUtils.reportFeedbackClick(InterstitialAdView.this.adModel, InterstitialAdView.this.positionId);
                InterstitialAdView.this.showDislikeDialog();
            }
        });
        textView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                InterstitialAdView.this.clickType = 0;
                AdReportUtils.reportFeedbackClick(InterstitialAdView.this.adModel, InterstitialAdView.this.positionId);
                InterstitialAdView.this.showDislikeDialog();
            }
        });
        textView3.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                InterstitialAdView.this.clickType = 2;
                AdReportUtils.reportFeedbackClick(InterstitialAdView.this.adModel, InterstitialAdView.this.positionId);
                InterstitialAdView.this.showDislikeDialog();
            }
        });
        return this.feedbackLayout;
    }

    /**
     * Relays the dialog's show and dismiss events to the onDislikeDialogStateChanged hook as true
     * and false. A new dialog is created on every call.
     */
    private void showDislikeDialog() {
        AdDislikeDialog adDislikeDialog = new AdDislikeDialog(getContext(), this.adModel, this.positionId);
        adDislikeDialog.setDialogStateListener(new DialogStateListener() {
            @Override // com.vivo.ad.view.AdDislikeDialog.DialogStateListener
            public void dismiss() {
                InterstitialAdView.this.onDislikeDialogStateChanged(false);
            }

            @Override // com.vivo.ad.view.AdDislikeDialog.DialogStateListener
            public void onShow() {
                InterstitialAdView.this.onDislikeDialogStateChanged(true);
            }
        });
        adDislikeDialog.showDialog(this.clickType);
    }

    /**
     * The 15.33dp icon sits right-aligned and vertically centered inside a 25dp square container
     * at the right of the content column. The icon itself is not clickable, so touches go to the
     * container, which carries closeClickListener and gives a larger tap area.
     */
    public void initCloseIcon() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(getContext(), 15.33f), DensityUtils.dp2px(getContext(), 15.33f));
        layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        Button button = new Button(getContext());
        this.closeIcon = button;
        button.setClickable(false);
        this.closeIcon.setBackgroundDrawable(ResourceUtils.getDrawable(getContext(), StringDecoder.decode(new byte[]{}, 107)));
        this.closeIcon.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 25.0f), DensityUtils.dp2px(getContext(), 25.0f));
        layoutParams2.gravity = Gravity.RIGHT;
        FrameLayout frameLayout = new FrameLayout(getContext());
        this.closeIconContainer = frameLayout;
        frameLayout.setLayoutParams(layoutParams2);
        this.closeIconContainer.addView(this.closeIcon);
        // This runs before initContentView, so the icon container is the first child of the
        // content column, above the subclass content.
        this.contentLayout.addView(this.closeIconContainer);
        this.closeIconContainer.setOnClickListener(this.closeClickListener);
    }

    /**
     * Width of the content column in pixels; subclasses can override it to change the frame width.
     */
    public int getRootWidth() {
        return DensityUtils.dp2px(getContext(), 266.67f);
    }

    /**
     * Returns the root layout's visibility constant, or -1 when there is no root layout; -1
     * matches none of the View visibility values.
     */
    public int getViewVisible() {
        RelativeLayout relativeLayout = this.rootLayout;
        if (relativeLayout != null) {
            return relativeLayout.getVisibility();
        }
        return -1;
    }

    /**
     * True only while the animation view exists, is attached to a window and has a drawable, so it
     * is false once a failed load has cleared the view.
     */
    public boolean isAnimationShown() {
        LottieAnimView lottieAnimView = this.animationView;
        return lottieAnimView != null && lottieAnimView.isAttachedToWindow() && this.animationView.getDrawable() != null;
    }

    /**
     * Overridable factory for the root. initAnimation wires the ad click listener into it only
     * when the returned layout is a ClickableRelativeLayout.
     */
    public RelativeLayout createRootLayout() {
        return new AdBaseView(getContext());
    }

    @Override // android.view.View
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on every attach. The listener removes itself only after it reports, so a
        // later re-attach registers it again and reports once more.
        getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);
    }

    public void setInterstitialStyle(int style) {
        this.interstitialStyle = style;
        applyInterstitialStyle();
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.closeListener = onCloseListener;
    }

    public void setOnShowListener(OnLocationListener onLocationListener) {
        this.showListener = onLocationListener;
    }

    public String positionId;
    public AdWidgetClickListener widgetClickListener;
    // Reports the ad container's screen bounds once they are known, then unregisters itself.
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override // android.view.ViewTreeObserver.OnPreDrawListener
        public boolean onPreDraw() {
            if (InterstitialAdView.this.showListener != null && InterstitialAdView.this.adContainer != null) {
                int[] location = DeviceUtils.getLocationOnScreen(InterstitialAdView.this.adContainer);
                int[] size = DeviceUtils.getViewSize(InterstitialAdView.this.adContainer);
                if (location != null && location.length > 1 && size != null && size.length > 1) {
                    InterstitialAdView.this.showListener.onLocationReady(location[0], location[1], location[0] + size[0], location[1] + size[1]);
                    InterstitialAdView.this.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
                return true;
            }
            return true;
        }
    };
    private LinearLayout feedbackLayout;
    public LinearLayout contentLayout;
    private LottieAnimView animationView;
    private Button closeIcon;
    private FrameLayout closeIconContainer;
    /**
     * Shared by the close icon container and the close button. A click with no listener set does
     * nothing.
     */
    public View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override // android.view.View.OnClickListener
        public void onClick(View view) {
            if (InterstitialAdView.this.closeListener != null) {
                InterstitialAdView.this.closeListener.onClose();
            }
        }
    };
    /**
     * 0 and 1 are the styles applyInterstitialStyle handles; any other value leaves the close
     * controls and feedback margin as they are.
     */
    private int interstitialStyle = 0;
    /**
     * Feedback column top margins in dp, applied through setFeedbackMargin: 20 with the bottom
     * close button, 45 when only the corner icon shows.
     */
    private float portraitMargin = 20.0f;
    private float landscapeMargin = 45.0f;

    /**
     * Adds a 33dp close button centered under the content with a 27dp gap. It runs after
     * initContentView, so it is the last child of the content column.
     */
    public void initCloseButton() {
        Button button = new Button(getContext());
        this.closeButton = button;
        button.setBackgroundDrawable(ResourceUtils.getDrawable(getContext(), StringDecoder.decode(new byte[]{}, 207)));
        int dp2px = DensityUtils.dp2px(getContext(), 33.0f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp2px, dp2px);
        layoutParams.topMargin = DensityUtils.dp2px(getContext(), 27.0f);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        this.closeButton.setLayoutParams(layoutParams);
        this.contentLayout.addView(this.closeButton);
        this.closeButton.setOnClickListener(this.closeClickListener);
    }

    /**
     * Callable more than once: the first call creates the feedback view and adds it at the right
     * of adContainer, and later calls hand the new builder to the existing view through update
     * instead of adding a second one. Show and dismiss are forwarded to
     * onFeedbackDialogStateChanged as true and false.
     */
    public void initFeedbackView(AdModel adModel, Context context) {
        FeedbackDialog.Builder builder = new FeedbackDialog.Builder(context, adModel, this.positionId);
        builder.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override // android.content.DialogInterface.OnShowListener
            public void onShow(DialogInterface dialogInterface) {
                InterstitialAdView.this.onFeedbackDialogStateChanged(true);
            }
        });
        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override // android.content.DialogInterface.OnDismissListener
            public void onDismiss(DialogInterface dialogInterface) {
                InterstitialAdView.this.onFeedbackDialogStateChanged(false);
            }
        });
        if (this.feedbackView == null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            FeedbackDialog feedbackDialog = builder.build();
            this.feedbackView = feedbackDialog;
            feedbackDialog.setId(ViewIdUtils.generateViewId());
            this.adContainer.addView(this.feedbackView, layoutParams);
            return;
        }
        this.feedbackView.update(builder);
    }

    /**
     * The content column gets a fixed width from getRootWidth and is centered in the root. The
     * feedback column is added only when feedback is enabled for the model, and it must be added
     * after the content column because its layout rules refer to the column's generated id.
     */
    private void initLayout() {
        this.rootLayout = createRootLayout();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getRootWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        LinearLayout linearLayout = new LinearLayout(getContext());
        this.contentLayout = linearLayout;
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        this.contentLayout.setId(ViewIdUtils.generateViewId());
        this.rootLayout.addView(this.contentLayout, layoutParams);
        if (AdUtils.isFeedbackEnabled(this.adModel)) {
            this.rootLayout.addView(createFeedbackLayout(), getPrivacyPolicyParams());
        }
        addView(this.rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initCloseIcon();
        initContentView();
        initCloseButton();
    }

    public Drawable createCornerDrawable(int color, float[] radii) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        gradientDrawable.setCornerRadii(radii);
        return gradientDrawable;
    }

    /**
     * The feedback column is 16dp wide, placed left of the content column with its top aligned to
     * it, and offset 10dp in landscape or 20dp otherwise. setFeedbackMargin later replaces this
     * top margin.
     */
    private RelativeLayout.LayoutParams getPrivacyPolicyParams() {
        int dp2px = Configuration.ORIENTATION_LANDSCAPE == DensityUtils.getOrientation(getContext()) ? DensityUtils.dp2px(getContext(), 10.0f) : DensityUtils.dp2px(getContext(), 20.0f);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(getContext(), 16.0f), RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = dp2px;
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, this.contentLayout.getId());
        layoutParams.addRule(RelativeLayout.LEFT_OF, this.contentLayout.getId());
        return layoutParams;
    }

    /**
     * Assumes initLayout has created closeButton and closeIconContainer. For style 0 in portrait,
     * the bottom button shows with a 27dp gap and the feedback column moves 20dp down. In any
     * other orientation the corner icon replaces the button and the feedback column moves 45dp
     * down. Style 1 always uses the button, with a 27dp gap in portrait or 13dp otherwise, and the
     * 20dp feedback margin.
     */
    public void applyInterstitialStyle() {
        int dp2px = DensityUtils.dp2px(getContext(), 33.0f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp2px, dp2px);
        int orientation = DensityUtils.getOrientation(getContext());
        int style = this.interstitialStyle;
        if (style == 0) {
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams.topMargin = DensityUtils.dp2px(getContext(), 27.0f);
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                this.closeButton.setLayoutParams(layoutParams);
                this.closeButton.setVisibility(View.VISIBLE);
                this.closeIconContainer.setVisibility(View.GONE);
                setFeedbackMargin(this.portraitMargin);
                return;
            }
            this.closeIconContainer.setVisibility(View.VISIBLE);
            this.closeButton.setVisibility(View.GONE);
            setFeedbackMargin(this.landscapeMargin);
        } else if (style == 1) {
            this.closeButton.setVisibility(View.VISIBLE);
            this.closeIconContainer.setVisibility(View.GONE);
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                layoutParams.topMargin = DensityUtils.dp2px(getContext(), 27.0f);
            } else {
                layoutParams.topMargin = DensityUtils.dp2px(getContext(), 13.0f);
            }
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            this.closeButton.setLayoutParams(layoutParams);
            setFeedbackMargin(this.portraitMargin);
        }
    }

    /**
     * Called from the constructor after the layout is built, so rootLayout and contentLayout
     * already exist.
     */
    public abstract void initBottomView();

    /**
     * Called from initLayout between initCloseIcon and initCloseButton, so views added to
     * contentLayout here sit between the icon and the bottom button.
     */
    public abstract void initContentView();

    /**
     * Empty hook that subclasses override; true when the dislike dialog shows and false when it is
     * dismissed.
     */
    public void onDislikeDialogStateChanged(boolean showing) {
    }

    /**
     * Empty hook that subclasses override; true when the feedback dialog shows and false when it
     * is dismissed.
     */
    public void onFeedbackDialogStateChanged(boolean showing) {
    }

    /**
     * Converts the dp value to pixels and sets it as the feedback column's top margin. It does
     * nothing when feedback is disabled, since the column was never added then. The cast holds
     * because the column was added to the RelativeLayout root with RelativeLayout parameters.
     */
    public void setFeedbackMargin(float marginDp) {
        if (!AdUtils.isFeedbackEnabled(this.adModel)) {
            return;
        }
        LinearLayout linearLayout = this.feedbackLayout;
        if (linearLayout != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
            layoutParams.topMargin = DensityUtils.dp2px(getContext(), marginDp);
            this.feedbackLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Fired from both the close icon container and the close button through closeClickListener.
     */
    public interface OnCloseListener {
        void onClose();
    }

    /**
     * Receives the ad container's bounds in screen pixels as left, top, right and bottom, where
     * right and bottom are left plus width and top plus height.
     */
    public interface OnLocationListener {
        void onLocationReady(int left, int top, int right, int bottom);
    }
}
