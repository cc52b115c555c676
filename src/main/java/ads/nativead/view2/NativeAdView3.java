/*
 * Builds one native ad view whose layout depends on the template id read in initView. Ids 9, 10
 * and 11 get a FrameLayout built in code that holds the loader's media view and a close button;
 * every other id inflates R.layout.s4 and fills the title, description, action button and app-info
 * rows from adLoader. showAd calls isReady, which sizes this view by template: a true result goes
 * to loadAd, and a false one marks the view visible and reports an event, which also starts a
 * pulsing animation on the action button. showBitmap and addChildView put content into
 * mediaContainer over a background chosen by loadBlurBackgroundIfNeed, then add source and logo to
 * bottomLayout. The bitmap field holds an image that close recycles.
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

import com.ui.aspect.AspectRatioLayout;
import com.zm.kbhcr.vivo.R;

import ad.sdk.core.model.AdData;
import ad.manager.AdViewHost;
import ad.sdk.core.model.AdHost;
import ad.sdk.core.model.AdRequest;
import ads.nativead.view.NativeAdView;
import sdk.core.base.common.display.DensityUtil2;
import image.cache.ImageCache;
import app.assets.secure.LogUtil;
import ads.secure.strings.codec.impl.AltTextDecoder;
import ads.secure.strings.codec.impl.TextDecoder;

public class NativeAdView3 extends NativeAdView {

    /**
     * Root child of this view: either the inflated R.layout.s4 or a plain FrameLayout. It is also
     * the root handed to AdHost.ViewBinder, so the binder's ids are looked up inside it.
     */
    public ViewGroup contentView;
    public TextView actionButton;
    public ImageView closeButton;
    public TextView titleView;
    public TextView descView;
    /**
     * Template id copied from adItem in initView; isReady, initViews and the choice of build path
     * all branch on it.
     */
    public int adType;
    /**
     * Either the RGB_565 copy made in showBitmap or the bitmap loaded for the background; close
     * recycles it and sets it to null.
     */
    public Bitmap bitmap;
    public TextView appNameView;
    public TextView companyView;
    public TextView versionView;
    public TextView privacyView;
    public TextView permissionView;
    public TextView introduceView;
    /**
     * Pixel height worked out by isReady from the template's dp height, and also used as this
     * view's layout height.
     */
    public int contentHeight;
    /**
     * Set only by initViews, so it stays null for templates 9 to 11; showBitmap and addChildView
     * add views into it without a null check.
     */
    public AspectRatioLayout mediaContainer;
    /**
     * Set only by initViews, like mediaContainer, and passed to addSourceAndLogo after media
     * content is added.
     */
    public LinearLayout bottomLayout;

    public NativeAdView3(Context context, AdRequest adRequest) {
        super(context, adRequest);
        TextDecoder.decode(new byte[]{}, 65);
    }

    @Override
    public void initView() {
        // Templates 9, 10 and 11 skip the inflated layout and the app-info rows. Every other id,
        // unknown ones included, takes the inflated path.
        adType = adItem.getTemplateId();
        if (adType == 9 ||
                adType == 10 ||
                adType == 11) {
            initMediaView();
        } else {
            initViews();
            initAdInfo();
        }
        childViews.add(this);
        // Runs after the views are built because it checks closeButton and actionButton for null;
        // on the media-only path actionButton stays null, so no download text is bound.
        bindClickListeners();
    }

    @Override
    public String getAdId() {
        return AltTextDecoder.decode(new byte[]{}, 249);
    }

    @Override
    public boolean isReady() {
        // Height starts at 100 dp, which only templates 2 and 11 keep. Only templates 1 to 4 and
        // unknown ids return true; 9, 10 and 11 return false, so showAd takes its non-loading
        // branch. For example, template 3 sets three description lines and 120 dp, which becomes
        // 360 px at a density of 3.
        int height = 100;
        boolean ready = false;
        switch (adType) {
            case 1:
                descView.setLines(2);
                height = 80;
                ready = true;
                break;
            case 2:
                descView.setLines(2);
                ready = true;
                break;
            case 3:
                descView.setLines(3);
                height = 120;
                ready = true;
                break;
            case 4:
                descView.setLines(3);
                height = 150;
                ready = true;
                break;
            case 9:
                height = 50;
                break;
            case 10:
                height = 80;
                break;
            case 11:
                break;
            default:
                height = 50;
                titleView.setLines(1);
                descView.setLines(1);
                ready = true;
                break;
        }
        // The pixel height becomes this view's own height, with width matching the parent, so each
        // call to isReady also resizes the view using FrameLayout params.
        contentHeight = DensityUtil2.dpToPx(getContext(), height);
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, contentHeight);
        setLayoutParams(params);
        return ready;
    }

    public final void initViews() {
        // Inflating with no parent ignores the layout root's own params; the match-parent params
        // below take their place.
        contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.s4, null);
        addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        titleView = findViewById(R.id.mix_tv_tittle);
        descView = findViewById(R.id.mix_tv_desc);
        closeButton = (ImageView) findViewById(R.id.mix_img_close);
        // Raising the close button keeps it above siblings that would otherwise draw later in its
        // parent.
        closeButton.bringToFront();
        bottomLayout = (LinearLayout) findViewById(R.id.ys0);
        mediaContainer = (AspectRatioLayout) findViewById(R.id.ykp);
        View actionLayout = findViewById(R.id.mix_title_layout);
        // The binder is given the ids of the media area, the info bar and, further down, the
        // button, so the host can find them inside contentView.
        adConfig = new AdHost.ViewBinder(contentView);
        adConfig.setMediaViewId(R.id.ykp);
        adConfig.setInfoBarId(R.id.ys0);

        ViewGroup.LayoutParams layoutParams = actionLayout.getLayoutParams();
        // The default button text is decoded here and is replaced only when the loader supplies a
        // non-empty text.
        String buttonText = TextDecoder.decode(new byte[]{}, 184);
        if (!TextUtils.isEmpty(adLoader.getButtonText())) {
            buttonText = adLoader.getButtonText();
        }
        if (!TextUtils.isEmpty(adLoader.getTitle())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(adLoader.getTitle());
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(adLoader.getDesc())) {
            descView.setVisibility(View.VISIBLE);
            descView.setText(adLoader.getDesc());
        } else {
            descView.setVisibility(View.GONE);
        }
        // With no title from the loader, the title row is shown anyway with decoded placeholder
        // text, which overrides the GONE set a few lines above.
        if (TextUtils.isEmpty(adLoader.getTitle())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(TextDecoder.decode(new byte[]{}, 244));
        }
        // Template 4 uses the second button id and stretches the title layout to full width; the
        // others use r0d and wrap content. The width change takes effect at the setLayoutParams
        // call after the button text is set.
        if (adType == 4) {
            actionButton = (TextView) findViewById(R.id.mix_tv_btn1);
            adConfig.setButtonId(R.id.mix_tv_btn1);
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            actionButton = (TextView) findViewById(R.id.r0d);
            adConfig.setButtonId(R.id.r0d);
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        actionButton.setVisibility(VISIBLE);
        actionButton.setText(buttonText);
        actionLayout.setLayoutParams(layoutParams);

        String styleName = adItem.getStyleName();
        // When the style name equals a decoded value, the close button gets an align-parent-right
        // rule; the cast requires its parent to be a RelativeLayout.
        if (!TextUtils.isEmpty(styleName)) {
            if (AltTextDecoder.decode(new byte[]{}, 241).equals(styleName)) {
                RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();
                relativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, closeButton.getId());
            }
        }
    }


    /**
     * 展示广告信息
     */
    public final void initAdInfo() {
        // App-info rows are filled only when the loader gives a non-empty app name; company and
        // version are set as given, even if empty. Any throwable, such as one from a view id
        // missing in the layout, is caught and logged so the ad still shows.
        try {
            String appName = adLoader.getAdName();
            if (!TextUtils.isEmpty(appName)) {
                RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.mi4);
                appNameView = (TextView) findViewById(R.id.ad_app_name);
                companyView = (TextView) findViewById(R.id.ad_company);
                versionView = (TextView) findViewById(R.id.ad_app_version);
                privacyView = (TextView) findViewById(R.id.ad_privacy);
                permissionView = (TextView) findViewById(R.id.ad_permission);
                introduceView = (TextView) findViewById(R.id.ad_introduce);
                adLayout.setVisibility(View.VISIBLE);

                String company = adLoader.getAdCompany();
                String version = adLoader.getAdVersion();
                appNameView.setText(appName);
                companyView.setText(company);
                versionView.setText(version);
                LogUtil.logMessage(AltTextDecoder.decode(new byte[]{}, 169),
                        AltTextDecoder.decode(new byte[]{}, 84) + appName
                        + AltTextDecoder.decode(new byte[]{}, 167) + company
                        + TextDecoder.decode(new byte[]{}, 123) + version);

                privacyView.setText(AltTextDecoder.decode(new byte[]{}, 10));
                // Each of the three links passes its own ClickArea and the clicked view to
                // adLoader.onViewClick.
                privacyView.setOnClickListener(v -> onPrivacyClick(v));

                permissionView.setText(TextDecoder.decode(new byte[]{}, 115));
                permissionView.setOnClickListener(v -> onPermissionClick(v));

                introduceView.setText(AltTextDecoder.decode(new byte[]{}, 125));
                introduceView.setOnClickListener(v -> onIntroduceClick(v));
            } else {
                LogUtil.logMessage(TextDecoder.decode(new byte[]{}, 86), TextDecoder.decode(new byte[]{}, 87));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.logInfo(AltTextDecoder.decode(new byte[]{}, 191), TextDecoder.decode(new byte[]{}, 102) + e);
        }
    }

    private void onPrivacyClick(View v) {
        adLoader.onViewClick(AdData.ClickArea.PRIVACY, v);
    }

    private void onPermissionClick(View v) {
        adLoader.onViewClick(AdData.ClickArea.PERMISSION, v);
    }

    private void onIntroduceClick(View v) {
        adLoader.onViewClick(AdData.ClickArea.INTRODUCE, v);
    }

    @Override
    public void close() {
        super.close();
        // The base close runs first. The bitmap is then recycled and set to null, so a second
        // close leaves it alone.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public final void initMediaView() {
        // Built in code rather than inflated, so titleView, descView, actionButton, mediaContainer
        // and bottomLayout stay unset on this path.
        contentView = new FrameLayout(getContext());
        addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        adConfig = new AdHost.ViewBinder(contentView);
        // The binder's media id, ykp, exists in this tree only when the loader has a media view,
        // because only then is a wrapper with that id added.
        adConfig.setMediaViewId(R.id.ykp);

        // 18 dp is the close button's size, and half of it, 9 dp, is the media wrapper's top and
        // left offset.
        int margin = DensityUtil2.dpToPx(getContext(), 18.0f);
        if (adLoader.getMediaView() != null) {
            View mediaView = adLoader.getMediaView();
            try {
                // A view can have only one parent, so the media view is removed from any earlier
                // parent first; a failure there is printed and the add still goes ahead.
                if (mediaView.getParent() != null) {
                    ((ViewGroup) mediaView.getParent()).removeView(mediaView);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            FrameLayout adMediaContainer = new FrameLayout(getContext());
            adMediaContainer.setId(R.id.ykp);
            // The wrapper takes id ykp to match the binder, and it is 2 dp square at the top-left
            // corner, 9 dp in from each edge.
            int width = DensityUtil2.dpToPx(getContext(), 2.0f);
            FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(width, width);
            mediaParams.gravity = Gravity.TOP | Gravity.LEFT;
            mediaParams.topMargin = margin / 2;
            mediaParams.leftMargin = margin / 2;
            adMediaContainer.addView(mediaView);
            contentView.addView(adMediaContainer, mediaParams);
        }

        // The close button is 18 dp square at the top-left and is added last, so it draws over the
        // media wrapper.
        closeButton = new ImageView(getContext());
        closeButton.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(margin, margin);
        closeParams.gravity = Gravity.TOP | Gravity.LEFT;
        contentView.addView(closeButton, closeParams);
    }

    public final void bindClickListeners() {
        // A tap on the close button calls this view's close, which also recycles the bitmap.
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }

        //这里会拦截其他监听
        setOnClickListener(new View.OnClickListener() {
            // Setting a listener also makes this view clickable, so taps that reach it without a
            // handler of their own end here with no action.
            @Override
            public void onClick(View v) {
            }
        });

        if (actionButton != null) {
            bindDownloadText(actionButton);
        }
    }

    @Override
    public void showAd(AdViewHost taskInfo) {
        // A view that already has a parent is not shown again: an error is reported to adItem and
        // the method returns.
        if (getParent() != null) {
            LogUtil.logMessage(AltTextDecoder.decode(new byte[]{}, 124), TextDecoder.decode(new byte[]{}, 5) + this);
            adItem.reportError(AltTextDecoder.decode(new byte[]{}, 136),
                    TextDecoder.decode(new byte[]{}, 254), "", "");
            return;
        }

        // isReady both sizes the view and chooses the path. True loads through loadAd; false marks
        // the view visible, hands the binder's host to setAdCallback when a binder exists, and
        // reports an event with getAdId as the stage.
        if (isReady()) {
            loadAd(taskInfo);
        } else {
            visible = true;
            if (adConfig != null) {
                setAdCallback(adConfig.getHost());
            }
            reportEvent(taskInfo, getAdId());
        }
    }

    @Override
    public void addChildView(View adView) {
        // A child view gets a fixed 1.6 width-to-height ratio, unlike showBitmap, which uses the
        // image's own ratio.
        mediaContainer.setRatio(1.6f);
        // 4 dp becomes the right margin; at a density of 2 that is 8 px.
        int margin = 4;
        FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        margin = DensityUtil2.dpToPx(getContext(), margin);
        mediaParams.rightMargin = margin;
        mediaParams.gravity = Gravity.CENTER;
        // The background goes in first so the ad view added after it draws on top.
        loadBlurBackgroundIfNeed(mediaContainer, adLoader.getBigBitmap());
        mediaContainer.addView(adView, mediaParams);

        LogUtil.logInfoWithStack(AltTextDecoder.decode(new byte[]{}, 101), AltTextDecoder.decode(new byte[]{}, 255));
        addSourceAndLogo(bottomLayout);
    }


    /**
     * 加载背景
     */
    public final void loadBlurBackgroundIfNeed(AspectRatioLayout root, Bitmap localBitmap) {
        // Three cases. A local bitmap is drawn center-cropped with the lkm overlay over it.
        // Failing that, a non-empty image URL gets an empty image view and overlay now, with the
        // image filled in when loading ends. Failing both, the root only gets a solid decoded
        // color.
        if (null != localBitmap) {
            LogUtil.logInfoWithStack(AltTextDecoder.decode(new byte[]{}, 122), AltTextDecoder.decode(new byte[]{}, 162));
            int bigViewWidth = localBitmap.getWidth();
            int bigViewHeight = localBitmap.getHeight();
            //大背景
            ImageView bgView = createImageView(getContext(), localBitmap);
            bgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            root.addView(bgView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageView blurView = new ImageView(getContext());
            blurView.setScaleType(ImageView.ScaleType.FIT_XY);
            blurView.setImageResource(R.drawable.lkm);
            root.addView(blurView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            String backgroundUrl = getImageUrl();
            if (!TextUtils.isEmpty(backgroundUrl)) {
                LogUtil.logInfoWithStack(TextDecoder.decode(new byte[]{}, 236), AltTextDecoder.decode(new byte[]{}, 161));
                // Both views are added before the load starts, so the layer order stays image then
                // overlay whenever the bitmap arrives.
                final ImageView bgBlurView = createImageView(getContext(), null);
                FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                bgParams.gravity = Gravity.CENTER;
                root.addView(bgBlurView, bgParams);
                final ImageView blurView = new ImageView(getContext());
                blurView.setScaleType(ImageView.ScaleType.FIT_XY);
                blurView.setImageResource(R.drawable.lkm);
                root.addView(blurView, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                loadImage(backgroundUrl, new ImageCache.ImageLoadListener() {
                    @Override
                    public void onError(String url, String error) {
                        // With no loader on the view the error is only logged; otherwise the root
                        // falls back to a solid decoded color.
                        AdData adData = getAdObject(NativeAdView3.this);
                        if (adData == null) {
                            LogUtil.logMessage(TextDecoder.decode(new byte[]{}, 246), TextDecoder.decode(new byte[]{}, 145));
                            return;
                        }
                        LogUtil.logInfo(TextDecoder.decode(new byte[]{}, 16), TextDecoder.decode(new byte[]{}, 108) + error);
                        root.setBackgroundColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 41)));
                    }

                    @Override
                    public void onLoaded(String url, Bitmap bitmap) {
                        AdData adData = getAdInfo(NativeAdView3.this);
                        if (adData == null) {
                            LogUtil.logMessage(TextDecoder.decode(new byte[]{}, 75), TextDecoder.decode(new byte[]{}, 249));
                            return;
                        }
                        // A null bitmap is handled like an error and gets a solid color instead.
                        if (bitmap == null) {
                            LogUtil.logInfo(AltTextDecoder.decode(new byte[]{}, 215), AltTextDecoder.decode(new byte[]{}, 54));
                            root.setBackgroundColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 147)));
                            return;
                        }
                        LogUtil.logInfo(AltTextDecoder.decode(new byte[]{}, 207), TextDecoder.decode(new byte[]{}, 102));
                        // The loaded bitmap is kept in the bitmap field, so close will recycle it,
                        // and is shown in the background image view.
                        NativeAdView3.setBitmap(NativeAdView3.this, bitmap);
                        bgBlurView.setImageBitmap(NativeAdView3.getBitmap(NativeAdView3.this));
                    }
                });
            } else {
                LogUtil.logInfoWithStack(AltTextDecoder.decode(new byte[]{}, 8), AltTextDecoder.decode(new byte[]{}, 162));
                root.setBackgroundColor(Color.parseColor(TextDecoder.decode(new byte[]{}, 194)));
            }
        }
        LogUtil.logInfo(TextDecoder.decode(new byte[]{}, 208), TextDecoder.decode(new byte[]{}, 198));
    }


    /**
     * This and getAdInfo both return adLoader as it is; the load callbacks use them to check that
     * a loader is present.
     */
    public static AdData getAdObject(NativeAdView3 v) {
        return v.adLoader;
    }

    public static AdData getAdInfo(NativeAdView3 v) {
        return v.adLoader;
    }

    /**
     * Stores the bitmap in the view's field and returns the same bitmap.
     */
    public static Bitmap setBitmap(NativeAdView3 v, Bitmap bitmap) {
        v.bitmap = bitmap;
        return bitmap;
    }

    public static Bitmap getBitmap(NativeAdView3 v) {
        return v.bitmap;
    }

    @Override
    public void showBitmap(Bitmap localBitmap) {
        ImageView adView = new ImageView(getContext());
        adView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        adView.setImageBitmap(localBitmap);
        adView.setId(R.id.rbt);
        // The container takes the image's width-to-height ratio, so a 1200 by 628 image gives
        // about 1.91. A zero height makes the float division give infinity or NaN.
        float ratio = (float) localBitmap.getWidth() / localBitmap.getHeight();
        mediaContainer.setRatio(ratio);
        FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mediaParams.gravity = Gravity.CENTER;
        //将图片bitmap赋值给this.bitmap
        Bitmap convertBitmap = localBitmap.copy(Bitmap.Config.RGB_565, true);
        bitmap = convertBitmap;
        loadBlurBackgroundIfNeed(mediaContainer, convertBitmap);

        // The image view is added after the background layers so it draws on top of them.
        mediaContainer.addView(adView, mediaParams);

        int count = mediaContainer.getChildCount();
        LogUtil.logInfoWithStack(AltTextDecoder.decode(new byte[]{}, 26), TextDecoder.decode(new byte[]{}, 104) + count);
        addSourceAndLogo(bottomLayout);
    }

    @Override
    public void reportEvent(AdViewHost taskInfo, String stage) {
        super.reportEvent(taskInfo, stage);
        // After the base report, a null actionButton, as on templates 9 to 11, ends the method
        // with no animation.
        if (actionButton == null) {
            return;
        }
        // Both animators go 1.0 to 0.8 to 1.0 on the properties named by the decoded strings and
        // repeat forever, since -1 is ValueAnimator.INFINITE. The set gives each one a 1000 ms
        // cycle, and storing the set in animator lets the base class reach it.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator firstAnimator = ObjectAnimator.ofFloat(actionButton,
                AltTextDecoder.decode(new byte[]{}, 223), new float[]{1.0f, 0.8f, 1.0f});
        ObjectAnimator secondAnimator = ObjectAnimator.ofFloat(actionButton,
                TextDecoder.decode(new byte[]{}, 212), new float[]{1.0f, 0.8f, 1.0f});
        firstAnimator.setRepeatCount(-1);
        secondAnimator.setRepeatCount(-1);
        animatorSet.setDuration(1000L);
        animatorSet.play(firstAnimator).with(secondAnimator);
        animator = animatorSet;
        animatorSet.start();
    }
}
