/*
 * Drives a template-rendered end screen for a reward video ad. bindViews looks up named virtual
 * views once, and bindAd stores the ad and may start decoding and blurring its image. Later calls
 * switch between a blurred-image layout and a video layout, or forward playback commands to the
 * video view. The blur finishes asynchronously and is kept in blurCache, which showBlurLayout
 * prefers over decoding the image again. A view field stays null when its lookup fails or the view
 * has the wrong type, and each method checks for that; showBlurLayout and blurBackground read
 * adModel without a check and so need bindAd first.
 */
package com.vivo.mobilead.unified.base.view.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdAppInfo;
import com.vivo.ad.model.AdMediaInfo;
import com.vivo.ad.model.AdModel;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.interactive.widget.InteractiveVideoView;
import com.vivo.mobilead.unified.base.interactive.widget.RatingBarView;
import com.vivo.mobilead.unified.base.interactive.VafTextView;
import com.vivo.mobilead.unified.base.view.endcard.RewardVideoAdView;
import com.vivo.mobilead.util.BlurUtils;
import com.vivo.mobilead.util.DeviceUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.ResourceUtils;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadListener;

import stringguard.runtime.core.codec.decoder.AdStringDecoder;
import app.common.text.codec.decoder.StringDecoder;

public class AdTemplateController {
    private InteractiveVideoView controller;
    private AdModel adModel;
    /**
     * Blurred copy of the ad image, written only from the blur callback. showBlurLayout uses it
     * unless it is null or recycled.
     */
    private Bitmap blurCache;
    private Context context;
    private String sourceTag;
    public NativeText clickView;
    private ViewBase tagView;
    private NativeText titleText;
    private NativeText scoreText;
    private NativeText descText;
    private NativeImage iconImage;
    private VafTextView actionView;
    private RatingBarView bannerView;
    private ViewBase titleView;
    private ViewBase bgView;
    private NativeImage coverImage;
    private BackUrlInfo backUrlInfo;
    private int showType;
    private int showStyle;

    /**
     * These static helpers let the anonymous callbacks in loadImage and blurBackground reach
     * private members by taking the controller as an argument.
     */
    public static boolean checkFinished(AdTemplateController adTemplateController, Context context) {
        return adTemplateController.isActivityFinishing(context);
    }

    /**
     * Returns the value just stored, so the caller can chain on it.
     */
    public static Bitmap setBlurCache(AdTemplateController adTemplateController, Bitmap bitmap) {
        adTemplateController.blurCache = bitmap;
        return adTemplateController.blurCache;
    }

    public static Context getContext(AdTemplateController adTemplateController) {
        return adTemplateController.context;
    }

    public static void handleBitmap(AdTemplateController adTemplateController, Bitmap bitmap) {
        adTemplateController.blurBackground(bitmap);
    }

    /**
     * isActivityFinishing checks this context, so passing an Activity lets blur results that
     * arrive late be dropped once that Activity is finishing.
     */
    public AdTemplateController(Context context) {
        this.context = context;
    }

    /**
     * Fills every view field and so must run before the display methods; a null root leaves them
     * all unset. Title text, cover image and one hidden child are searched inside the container
     * view, and all other names on the root.
     */
    public void bindViews(final RewardVideoAdView rewardVideoAdView, ViewBase viewBase) {
        if (viewBase != null) {
            this.titleView = viewBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 188));
            this.bgView = viewBase.findViewBaseByName(AdStringDecoder.decode(new byte[]{}, 56));
            ViewBase shownView = this.titleView;
            if (shownView != null) {
                // Title and background views start at visibility 0 until showBlurLayout or
                // showGameLayout changes them.
                shownView.setVisibility(0);
            }
            shownView = this.bgView;
            if (shownView != null) {
                shownView.setVisibility(0);
            }
            ViewBase child;
            ViewBase controllerView = viewBase.findViewBaseByName(AdStringDecoder.decode(new byte[]{}, 12));
            if (controllerView instanceof InteractiveVideoView) {
                this.controller = (InteractiveVideoView) controllerView;
            }
            ViewBase container = viewBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 33));
            if (container != null) {
                child = container.findViewBaseByName(AdStringDecoder.decode(new byte[]{}, 131));
                if (child instanceof NativeText) {
                    this.titleText = (NativeText) child;
                }
                child = container.findViewBaseByName(AdStringDecoder.decode(new byte[]{}, 4));
                if (child instanceof NativeImage) {
                    this.coverImage = (NativeImage) child;
                }
                child = container.findViewBaseByName(StringDecoder.decode(new byte[]{}, 202));
                // This child is only hidden here and is never stored.
                if (child != null) {
                    child.setVisibility(2);
                }
            }
            child = viewBase.findViewBaseByName(AdStringDecoder.decode(new byte[]{}, 49));
            if (child instanceof NativeText) {
                final NativeText clickText = (NativeText) child;
                this.clickView = clickText;
                View nativeView = clickText.getNativeView();
                if (nativeView != null) {
                    // Returning true on ACTION_DOWN while clickable is what lets this view receive
                    // the matching ACTION_UP. When it is not clickable, both events return false
                    // and pass on to other handlers.
                    View.OnTouchListener touchListener = new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            // The view counts as clickable if either of its two click flags is
                            // set.
                            boolean isClickable = (clickText.isClickable() || clickText.isClick2()) ? true : false;
                            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                                if (isClickable) {
                                    return true;
                                }
                            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP && isClickable) {
                                // The close action fires on release, not on press. With a null
                                // rewardVideoAdView the release is still consumed.
                                if (rewardVideoAdView != null) {
                                    rewardVideoAdView.onCloseClick();
                                }
                                return true;
                            }
                            return false;
                        }
                    };
                    nativeView.setOnTouchListener(touchListener);
                }
                // Default label, applied only when the template gave the view no text.
                if (com.vivo.advv.TextUtils.isEmpty(clickText.getText())) {
                    clickText.setText(AdStringDecoder.decode(new byte[]{}, 207));
                }
            }
            child = viewBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 103));
            if (child instanceof VafTextView) {
                this.actionView = (VafTextView) child;
            }
            child = viewBase.findViewBaseByName(AdStringDecoder.decode(new byte[]{}, 192));
            if (child instanceof RatingBarView) {
                this.bannerView = (RatingBarView) child;
            }
            child = viewBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 255));
            if (child instanceof NativeText) {
                this.scoreText = (NativeText) child;
            }
            child = viewBase.findViewBaseByName(AdStringDecoder.decode(new byte[]{}, 185));
            if (child instanceof NativeText) {
                this.descText = (NativeText) child;
            }
            child = viewBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 98));
            if (child instanceof NativeImage) {
                this.iconImage = (NativeImage) child;
            }
            // tagView is never filled with data; updateRating only hides it when app info is
            // missing.
            this.tagView = viewBase.findViewBaseByName(AdStringDecoder.decode(new byte[]{}, 88));
        }
    }

    /**
     * Does nothing before bindAd sets adModel. With app info it fills the rating widgets but keeps
     * text the template already set. Without app info it hides the rating, score, tag, description
     * and icon views.
     */
    public void updateRating(Context context) {
        if (this.adModel != null) {
            AdAppInfo appInfo = this.adModel.getAppInfo();
            if (appInfo != null) {
                float score;
                if (appInfo != null) {
                    // Keep the score within [4, 5]
                    score = appInfo.getScore();
                    if (score < 4.0f) {
                        score = 4.0f;
                    }
                    if (score > 5.0f) {
                        score = 5.0f;
                    }
                } else {
                    score = 4.0f;
                }
                if (this.bannerView != null) {
                    this.bannerView.setRating(score);
                }
                if (this.scoreText != null && com.vivo.advv.TextUtils.isEmpty(this.scoreText.getText())) {
                    // String.valueOf on the clamped float gives text such as "4.5" or "4.0".
                    this.scoreText.setText(String.valueOf(score));
                }
                if (this.descText != null && com.vivo.advv.TextUtils.isEmpty(this.descText.getText())) {
                    String description = appInfo.getDescription();
                    if (!com.vivo.advv.TextUtils.isEmpty(description)) {
                        // A decoded suffix is appended to the description, and an empty
                        // description leaves the view untouched.
                        this.descText.setText(description + StringDecoder.decode(new byte[]{}, 118));
                    }
                }
                // The icon falls back to a bundled drawable only when the template left its source
                // empty. Both branches return, so the hiding code below runs only when app info is
                // missing.
                if (this.iconImage != null && com.vivo.advv.TextUtils.isEmpty(this.iconImage.getSrc())) {
                    Drawable drawable = ResourceUtils.getDrawable(context, StringDecoder.decode(new byte[]{}, 174));
                    this.iconImage.setImageDrawable(drawable, true);
                    return;
                }
                return;
            }
            if (this.bannerView != null) {
                this.bannerView.setVisibility(2);
            }
            if (this.scoreText != null) {
                this.scoreText.setVisibility(2);
            }
            if (this.tagView != null) {
                this.tagView.setVisibility(2);
            }
            if (this.descText != null) {
                this.descText.setVisibility(2);
            }
            if (this.iconImage != null) {
                this.iconImage.setVisibility(2);
            }
        }
    }

    /**
     * Shows the title and background views and hides the video. The bitmap comes from the cached
     * blur result first, then the raw ad image from ImageCache, then a bundled resource bitmap.
     */
    public void showBlurLayout() {
        if (this.titleView != null) {
            this.titleView.setVisibility(1);
        }
        if (this.bgView != null) {
            this.bgView.setVisibility(1);
        }
        if (this.controller != null) {
            this.controller.setVisibility(2);
        }
        // adModel is read without a null check, so bindAd must have run first.
        AdMediaInfo mediaInfo = this.adModel.getMediaInfo();
        String imageUrl = mediaInfo == null ? "" : mediaInfo.getImageUrl();
        Bitmap bitmap = this.blurCache;
        Paint paint = null;
        // If the blur has not finished yet or its result was recycled, the unblurred image or the
        // resource bitmap is shown instead.
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = TextUtils.isEmpty(imageUrl) ? null : ImageCache.getInstance().decodeBitmap(imageUrl);
            if (bitmap == null) {
                bitmap = ResourceUtils.getBitmap(this.context, AdStringDecoder.decode(new byte[]{}, 172));
            }
        }
        if (bitmap != null) {
            // Tile the bitmap when its orientation matches the screen, otherwise use it as background
            if (DeviceUtils.isPortrait(this.context)) {
                if (bitmap.getHeight() >= bitmap.getWidth()) {
                    paint = new Paint();
                    Shader.TileMode tileMode = Shader.TileMode.REPEAT;
                    paint.setShader(new BitmapShader(bitmap, tileMode, tileMode));
                }
            } else if (bitmap.getHeight() <= bitmap.getWidth()) {
                paint = new Paint();
                Shader.TileMode tileMode = Shader.TileMode.REPEAT;
                paint.setShader(new BitmapShader(bitmap, tileMode, tileMode));
            }
            if (this.bgView != null) {
                if (paint != null) {
                    this.bgView.setShaderPaint(paint);
                } else {
                    this.bgView.setBackgroundImg(bitmap);
                }
            }
        }
    }

    /**
     * Stores the values that startController later passes to the video view. Background loading
     * starts only when the model has no background URL.
     */
    public void bindAd(AdModel adModel, String sourceTag, BackUrlInfo backUrlInfo, int showType, int showStyle) {
        this.adModel = adModel;
        this.adModel = adModel;
        this.backUrlInfo = backUrlInfo;
        this.sourceTag = sourceTag;
        adModel.getAdType();
        this.showType = showType;
        this.showStyle = showStyle;
        loadBackgroundIfEmpty();
    }

    private void loadBackgroundIfEmpty() {
        if (TextUtils.isEmpty(this.adModel.getBackgroundUrl())) {
            loadImage(this.adModel);
        }
    }

    /**
     * Only material types 2, 8 and 12 go on to load; other types, or missing media info, return
     * without loading. The async path delivers the bitmap through handleBitmap from the loader
     * callback, while the other path decodes it synchronously from ImageCache.
     */
    private void loadImage(final AdModel adModel) {
        int materialType = adModel.getMaterialType();
        AdMediaInfo mediaInfo = adModel.getMediaInfo();
        if (mediaInfo == null) {
            return;
        }
        String imageUrl = mediaInfo.getImageUrl();
        if (materialType != 2 && materialType != 8 && materialType != 12) {
            return;
        }
        if (adModel.shouldLoadImageAsync()) {
            ImageLoader.getInstance().load(imageUrl, new ImageLoadListener() {

                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    AdTemplateController.handleBitmap(AdTemplateController.this, bitmap);
                }
            });
            return;
        }
        blurBackground(ImageCache.getInstance().decodeBitmap(imageUrl));
    }

    /**
     * Blurs only when all of these hold: the bitmap is live, app info exists, its background style
     * is non-zero, and the bitmap's orientation matches the screen. Failure is only logged.
     */
    private void blurBackground(Bitmap bitmap) {
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                if (this.adModel.getAppInfo() != null) {
                    if (this.adModel.getAppInfo().getBackgroundStyle() != 0) {
                        boolean shouldBlur = true;
                        // Uses the same orientation rule as showBlurLayout. For example, an
                        // 800x600 bitmap matches only in landscape.
                        boolean matchesOrientation = DeviceUtils.isPortrait(this.context) ? bitmap.getWidth() <= bitmap.getHeight() : bitmap.getWidth() >= bitmap.getHeight();
                        if (!matchesOrientation) {
                            shouldBlur = false;
                        }
                        if (shouldBlur) {
                            BlurUtils.blur(bitmap, 1.0f, 20, new BlurUtils.BlurCallback() {

                                @Override
                                public void onBlurred(Bitmap bitmap) {
                                    // A result arriving after the host Activity starts finishing
                                    // is dropped rather than cached.
                                    if (!AdTemplateController.checkFinished(AdTemplateController.this, AdTemplateController.getContext(AdTemplateController.this)) && bitmap != null) {
                                        if (!bitmap.isRecycled()) {
                                            AdTemplateController.setBlurCache(AdTemplateController.this, bitmap);
                                        }
                                    }
                                }

                                @Override
                                public void onFailed() {
                                    LogUtil.error(StringDecoder.decode(new byte[]{}, 127), AdStringDecoder.decode(new byte[]{}, 55));
                                }
                            });
                        }
                    }
                }
            }
        }
    }

    /**
     * Contexts that are not an Activity are never treated as finishing.
     */
    private boolean isActivityFinishing(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return false;
    }

    /**
     * True in both layouts, since showBlurLayout and showGameLayout both set the title view to 1.
     * False after hideBackground or before bindViews finds the view.
     */
    public boolean isBackgroundVisible() {
        return this.titleView != null && this.titleView.getVisibility() == 1;
    }

    public boolean isClickViewVisible() {
        return this.clickView != null && this.clickView.getVisibility() == 1;
    }

    /**
     * Hides the blurred background and restarts the video from position 0.
     */
    public void showGameLayout() {
        if (this.titleView != null) {
            this.titleView.setVisibility(1);
        }
        if (this.bgView != null) {
            this.bgView.setVisibility(2);
        }
        if (this.controller != null) {
            this.controller.setVisibility(1);
            this.controller.seekTo(0);
            this.controller.play();
        }
    }

    public void showClickView() {
        if (this.clickView != null) {
            this.clickView.setVisibility(1);
        }
    }

    /**
     * Same effect as showClickView.
     */
    public void showClickText() {
        if (this.clickView != null) {
            this.clickView.setVisibility(1);
        }
    }

    public void hideBackground() {
        if (this.titleView != null) {
            this.titleView.setVisibility(2);
        }
    }

    public void setCoverAndTitle(String title, Bitmap bitmap) {
        if (bitmap != null) {
            if (this.coverImage != null) {
                this.coverImage.setBitmap(bitmap);
            }
        } else if (this.coverImage != null) {
            this.coverImage.setVisibility(2);
        }
        if (this.titleText != null && !TextUtils.isEmpty(title)) {
            this.titleText.setText(title);
        }
    }

    /**
     * Passes the current adModel, which is null before bindAd, to the action view.
     */
    public void notifyExposure() {
        if (this.actionView != null) {
            this.actionView.bindAdInfo(this.adModel);
        }
    }

    /**
     * This and the following methods forward to the video view found by bindViews and do nothing
     * when none was found.
     */
    public void setListener(WebCallback webCallback) {
        if (this.controller != null) {
            this.controller.setCallback(webCallback);
        }
    }

    public void pauseController() {
        if (this.controller != null) {
            this.controller.pause();
        }
    }

    public void setFullScreen(boolean fullScreen) {
        if (this.controller != null) {
            this.controller.setFullScreen(fullScreen);
        }
    }

    public void release() {
        if (this.controller != null) {
            this.controller.destroy();
        }
    }

    /**
     * Passes the values stored by bindAd; called before bindAd, they are null or 0.
     */
    public void startController() {
        if (this.controller != null) {
            this.controller.start(this.adModel, this.sourceTag, this.backUrlInfo, this.showType, this.showStyle);
        }
    }

    public void resumeController() {
        if (this.controller != null) {
            this.controller.resume();
        }
    }

    public void setMuted(boolean muted) {
        if (this.controller != null) {
            this.controller.setMuted(muted);
        }
    }

    public void setEnabled(boolean enabled) {
        if (this.controller != null) {
            this.controller.setClickEnabled(enabled);
        }
    }

    public void setProgress(int progress) {
        if (this.controller != null) {
            this.controller.setProgress(progress);
        }
    }
}
