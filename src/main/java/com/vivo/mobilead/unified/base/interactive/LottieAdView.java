/*
 * Renders an ad's Lottie animation as a virtual-view element and turns touches and shakes on it
 * into ad click callbacks. The template parser first pushes attributes through the setAttribute
 * family, which fill the type, URL, fade and shake fields or defer expression values to the view
 * cache. onParseValueFinished then packs those fields into a fresh AdInfo with AnimationParams,
 * starts a one-time background prefetch, and builds a ShakeManager for interactive types. bind
 * must come after that step: it loads the animation from the image cache, picks looping, and
 * installs shake and touch handling, including an AdTouchHandler on a companion image view for
 * swipe types.
 */
package com.vivo.mobilead.unified.base.interactive;

import com.vivo.mobilead.util.thread.ThreadUtils;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.AdInfo;
import com.vivo.ad.model.AdMaterial3;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.AnimationParams;
import com.vivo.ad.view.LottieAnimView;
import com.vivo.ad.view.ShakeListener;
import com.vivo.ad.view.ShakeManager;
import com.vivo.advv.TextUtils;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.http.CachedRequest;
import com.vivo.mobilead.http.HttpRequest;
import com.vivo.mobilead.http.RequestException;
import com.vivo.mobilead.lottie.TextDelegate;
import com.vivo.mobilead.unified.base.interactive.AdClickListener;
import com.vivo.mobilead.unified.base.interactive.AdTouchHandler;
import com.vivo.mobilead.unified.base.interactive.loader.AdModelLoader;
import com.vivo.mobilead.util.thread.SafeRunnable;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

/**
 * Wraps a LottieAnimView as the native view, so the framework lays out and draws the animation
 * through NativeViewBase.
 */
public class LottieAdView extends NativeViewBase {
    private LottieAnimView lottieView;
    private AdInfo adInfo;
    private String sourceUrl;
    private ShakeManager shakeManager;
    private AdTouchHandler touchHandler;
    private AdClickListener clickListener;
    /**
     * Guards the background prefetch in onParseValueFinished so it is queued at most once per
     * instance, even if parsing finishes again.
     */
    private boolean reported;

    /**
     * Stays -1 until an int type attribute arrives; the type tests and the touch branches in bind
     * all read this field.
     */
    private int adType = -1;
    /**
     * Defaults used when the template sets no value; they reach the ShakeManager through
     * AnimationParams.
     */
    private long fadeInDuration = 500;
    private long fadeOutDuration = 500;
    private float shakeStrength = 10f;
    private float shakeRange = 15f;
    private float shakeOffset = 10f;
    private float shakeDamping = 5f;
    private float shakeDelay = 5f;

    /**
     * Framework string ids looked up once in the constructor; every attribute setter compares its
     * key against these.
     */
    private int typeAttr;
    private int urlAttr;
    private int fadeInAttr;
    private int fadeOutAttr;
    private int shakeStrengthAttr;
    private int dataAttr;
    private int offsetAttr;
    private int materialAttr;
    private int shakeDampingAttr;
    private int shakeDelayAttr;

    private AdMaterial3 material;

    /**
     * Static readers used inside the anonymous touch listener, so each event sees the field's
     * current value rather than one captured when the listener was created; touchHandler, for
     * example, is assigned only after that listener is installed.
     */
    public static AdInfo getAdInfo(LottieAdView adView) {
        return adView.adInfo;
    }

    public static AdTouchHandler getTouchHandler(LottieAdView adView) {
        return adView.touchHandler;
    }

    public static AdClickListener getClickListener(LottieAdView adView) {
        return adView.clickListener;
    }

    public static AdMaterial3 getMaterial(LottieAdView adView) {
        return adView.material;
    }

    public static int getAdTypeOf(LottieAdView adView) {
        return adView.getAdType();
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    /**
     * Both type checks delegate to AdInfo with the current adType, so they answer for the default
     * -1 until a type attribute is parsed.
     */
    public boolean isInteractive() {
        return AdInfo.isInteractive(adType);
    }

    public boolean isSwipeType() {
        return AdInfo.isSwipeType(adType);
    }

    /**
     * These forward directly to the animation view, which the constructor always creates, so they
     * can be called before bind.
     */
    public void pauseAnimation() {
        lottieView.pauseAnimation();
    }

    public void stopAnimation() {
        lottieView.stopAnimation();
    }

    public void resumeAnimation() {
        lottieView.resumeAnimation();
    }


    public LottieAdView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);

        lottieView = new LottieAnimView(context.forViewConstruction());
        // Registering the animation view as the native view is what makes the framework measure
        // and attach it.
        __mNative = lottieView;

        StringLoader stringLoader = context.getStringLoader();

        // Each attribute name is turned into an id through the context's StringLoader; the setters
        // depend on these ids being resolved here before any attribute is applied.
        typeAttr = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 13), false);
        urlAttr = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 43), false);
        fadeInAttr = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 59), false);
        fadeOutAttr = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 225), false);
        shakeStrengthAttr = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 117), false);
        dataAttr = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 171), false);
        offsetAttr = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 134), false);
        materialAttr = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 35), false);
        shakeDampingAttr = stringLoader.getStringId(StringDecoder2.decode(new byte[]{}, 111), false);
        shakeDelayAttr = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 170), false);
    }

    @Override
    public boolean setAttribute(int key, float value) {
        // The parent class gets the first chance at every key; only keys it rejects are tried
        // here, and a key unknown to both returns false so the caller can treat it as unhandled.
        boolean result = super.setAttribute(key, value);
        if (!result) {
            if (key == shakeStrengthAttr) {
                shakeStrength = value;
            } else if (key == shakeRange) {
                shakeRange = value;
            } else if (key == offsetAttr) {
                // The offset arrives in dp and is stored in pixels via Utils.dp2px; the other
                // float values are stored as given.
                shakeOffset = Utils.dp2px(value);
            } else if (key == shakeDelayAttr) {
                shakeDelay = value;
            } else if (key == shakeDampingAttr) {
                shakeDamping = value;
            } else {
                return result;
            }
            result = true;
        }
        return result;
    }

    @Override
    public boolean setRPAttribute(int key, float value) {
        // Only the offset is accepted in rp units, converted with rp2px; other keys keep the
        // parent's result.
        boolean result = super.setRPAttribute(key, value);
        if (!result) {
            if (key == offsetAttr) {
                shakeOffset = rp2px(value);
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean setPXAttribute(int key, int value) {
        // A pixel offset is stored unchanged, with no density conversion.
        boolean result = super.setPXAttribute(key, value);
        if (!result) {
            if (key == offsetAttr) {
                shakeOffset = value;
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean setRPAttribute(int key, int value) {
        // Same rp handling as the float overload, for integer input.
        boolean result = super.setRPAttribute(key, value);
        if (!result) {
            if (key == offsetAttr) {
                shakeOffset = rp2px(value);
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean setAttribute(int key, String value) {
        // For most keys here, only expression values (Utils.isEL) are recorded in mViewCache for
        // later evaluation; a literal value is still reported as handled but not stored by this
        // method, except for the URL.
        boolean result = super.setAttribute(key, value);
        if (!result) {
            if (key == typeAttr) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, typeAttr, value, 0);
                }
            } else if (key == urlAttr) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, urlAttr, value, 2);
                } else {
                    // A literal URL is kept and later used both as AdInfo's source URL and as the
                    // image-cache key in bind.
                    sourceUrl = value;
                }
            } else if (key == fadeInAttr) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, fadeInAttr, value, 0);
                }
            } else if (key == fadeOutAttr) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, fadeOutAttr, value, 0);
                }
            } else if (key == shakeStrengthAttr) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, shakeStrengthAttr, value, 1);
                }
            } else if (key == dataAttr) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, dataAttr, value, 1);
                }
            } else if (key == materialAttr) {
                // the material is stored, but the attribute is still reported as not handled
                material = loadMaterial(value);
                return result;
            } else if (key == shakeDampingAttr) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, shakeDampingAttr, value, 1);
                }
            } else if (key == shakeDelayAttr) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, shakeDelayAttr, value, 1);
                }
            } else {
                return result;
            }
            // Reached only by the recognised keys above; the material and unknown-key branches
            // return earlier.
            result = true;
        }
        return result;
    }

    @Override
    public void onParseValueFinished(float scaleFactor) {
        super.onParseValueFinished(scaleFactor);
        // A new AdInfo is built on every call and replaces the previous one, so it always reflects
        // the latest parsed fields.
        final AdInfo adInfo = new AdInfo();

        adInfo.setType(adType);
        adInfo.setSourceUrl(sourceUrl);

        if (material != null) {
            // The material receives the same scale factor as the animation so its bounds, used for
            // tap hit-testing in bind, match the scaled layout.
            material.setScaleFactor(mScaleFactor);
            adInfo.setMaterial(material);
        }

        // Fields never set by attributes contribute their defaults, so params are complete even
        // with a sparse template.
        AnimationParams animationParams = new AnimationParams();
        animationParams.setScaleFactor(mScaleFactor);
        animationParams.setShakeRange(shakeRange);
        animationParams.setFadeInDuration(fadeInDuration);
        animationParams.setShakeStrength(shakeStrength);
        animationParams.setFadeOutDuration(fadeOutDuration);
        animationParams.setShakeOffset(shakeOffset);
        animationParams.setShakeDamping(shakeDamping);
        animationParams.setShakeDelay(shakeDelay);
        adInfo.setAnimationParams(animationParams);
        this.adInfo = adInfo;
        if (!reported) {
            reported = true;
            // prefetch the animation file in the background when it is not cached yet
            ThreadUtils.execute(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    // Runs on a worker thread and reads adInfo through the accessor, so it sees
                    // whatever AdInfo is current when it runs.
                    AdInfo currentInfo = getAdInfo(LottieAdView.this);
                    if (currentInfo == null) {
                        return;
                    }
                    String bitmapUrl = currentInfo.getDownloadUrl();
                    // A download is needed only when the download URL is non-empty and the image
                    // cache has no entry for it.
                    boolean needLoadFromNet = !(currentInfo == null || TextUtils.isEmpty(bitmapUrl)) && !ImageCache.getInstance().hasBitmapEntry(bitmapUrl);
                    if (needLoadFromNet) {
                        CachedRequest request = new CachedRequest(bitmapUrl, null);
                        HttpRequest httpRequest = new HttpRequest(request);
                        try {
                            // A failed request is swallowed and not retried; the view continues
                            // without the prefetched file.
                            httpRequest.doRequest();
                        } catch (RequestException ignored) {
                        }
                    }
                }
            });
        }
        lottieView.setType(adInfo.getType());
        // Non-interactive types never get a ShakeManager, so pauseShake, resumeShake and bind's
        // shake listener all become no-ops for them.
        if (isInteractive()) {
            shakeManager = new ShakeManager(mContext.forViewConstruction());
            shakeManager.setShakeOffset(animationParams.getShakeOffset());
            shakeManager.setShakeStrength(animationParams.getShakeStrength());
            shakeManager.setShakeRange(animationParams.getShakeRange());
            shakeManager.setFadeInDuration(animationParams.getFadeInDuration());
            shakeManager.setFadeOutDuration(animationParams.getFadeOutDuration());
            shakeManager.setShakeDamping(animationParams.getShakeDamping());
            lottieView.setShakeManager(shakeManager);
        }
    }

    private AdMaterial3 loadMaterial(String data) {
        return AdModelLoader.loadAdModel(mContext, data);
    }

    /**
     * Expects onParseValueFinished to have run, since it reads adInfo and shakeManager; a null
     * model returns with nothing changed, and any exception hides the view.
     */
    public void bind(final AdModel adModel, final ViewBase imageViewBase) {
        if (adModel == null) {
            return;
        }

        try {

            // The cache is looked up with sourceUrl, so the path and URL passed on both come from
            // the URL attribute.
            String path = ImageCache.getInstance().getBitmapPath(mContext.forViewConstruction(), sourceUrl);
            lottieView.setAnimation(path, sourceUrl);

            // Type 7 plays once; every other type, and a missing AdInfo, loops.
            if (adInfo != null && adInfo.getType() == 7) {
                lottieView.loop(false);
            } else {
                lottieView.loop(true);
            }

            if (shakeManager != null) {
                // The click listener is captured now, so setClickListener must be called before
                // bind for shake clicks to be reported.
                shakeManager.setShakeListener(new ShakeListener(mContext.forViewConstruction(),
                        shakeManager,
                        lottieView,
                        null,
                        this,
                        clickListener,
                        false));
            }
            final TextDelegate textDelegate = new TextDelegate(lottieView);
            lottieView.setTextDelegate(textDelegate);
            textDelegate.setCacheText(true);

            lottieView.setOnTouchListener(new View.OnTouchListener() {

                // Set on each ACTION_DOWN and read on the matching ACTION_UP to measure how far
                // the finger travelled.
                private float downX;
                private float downY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves the event unconsumed for type 5, and for type 3
                    // unless the model's interact mode is 2.
                    if (getAdTypeOf(LottieAdView.this) == 5
                            || (getAdTypeOf(LottieAdView.this) == 3 && adModel.getInteractMode() != 2)) {
                        return false;
                    }
                    // A new gesture clears the handler's previous trail before recording its first
                    // point.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downX = event.getRawX();
                        downY = event.getRawY();
                        if (getTouchHandler(LottieAdView.this) != null) {
                            getTouchHandler(LottieAdView.this).reset();
                            getTouchHandler(LottieAdView.this).addTouchPoint(new Pair<>(downX, downY));
                        }
                    }

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        float upX = event.getRawX();
                        float upY = event.getRawY();
                        if (getTouchHandler(LottieAdView.this) != null) {
                            getTouchHandler(LottieAdView.this).addTouchPoint(new Pair<>(upX, upY));
                        }
                        // Straight-line distance in raw screen pixels; for example down at (100,
                        // 100) and up at (115, 120) gives sqrt(225 + 400) = 25, which exceeds 24
                        // and is treated as a swipe.
                        double distance = Math.sqrt(Math.pow(upX - downX, 2) + Math.pow(upY - downY, 2));
                        // a move of more than 24 px counts as a swipe, otherwise as a tap
                        if (distance > 24.0) {
                            // Swipes on non-swipe types are consumed with no callback.
                            if (!isSwipeType()) {
                                return true;
                            }
                            if (getTouchHandler(LottieAdView.this) != null) {
                                // The handler computes the ratio from its recorded trail and
                                // decides from it whether the swipe counts; if not, control falls
                                // through and the event is consumed silently.
                                double touchRatio = getTouchHandler(LottieAdView.this).getTouchRatio();
                                boolean canJump = getTouchHandler(LottieAdView.this).canJump(touchRatio);
                                if (canJump) {
                                    // The area code passed to the callback is 1 for types 1 and 2,
                                    // and -1 for any other type.
                                    int area = getAdTypeOf(LottieAdView.this) == 1
                                            || getAdTypeOf(LottieAdView.this) == 2 ?
                                            1 : -1;
                                    if (getClickListener(LottieAdView.this) != null) {
                                        AdClickListener clickListener = getClickListener(LottieAdView.this);
                                        clickListener.onInteractiveClick(
                                                LottieAdView.this,
                                                isAutoDL(),
                                                AdModelLoader.getModel(LottieAdView.this),
                                                area, touchRatio,
                                                (int) event.getRawX(), (int) event.getRawY(),
                                                (int) event.getX(), (int) event.getY());
                                    }
                                    return true;
                                }
                            }
                        } else {
                            // Taps on types AdInfo does not treat as valid are consumed without a
                            // click.
                            if (!isValidType()) {
                                return true;
                            }

                            // With a material, a tap counts only inside its box from (left, top)
                            // to (left + width, top + height), clipped to the measured size; for
                            // top 50 and height 100, y = 40 or y = 160 is rejected, while y = 120
                            // passes if it is within the measured height.
                            if (getMaterial(LottieAdView.this) != null) {
                                float eventX = event.getX();
                                float eventY = event.getY();
                                if (eventY < getMaterial(LottieAdView.this).getTop()
                                        || eventY > getComMeasuredHeight()) {
                                    return true;
                                }
                                if (eventY > (getMaterial(LottieAdView.this).getTop() + getMaterial(LottieAdView.this).getHeight())) {
                                    return true;
                                }
                                if (eventX < getMaterial(LottieAdView.this).getLeft()
                                        || eventX > getComMeasuredWidth()) {
                                    return true;
                                }
                                if (eventX > (getMaterial(LottieAdView.this).getLeft() + getMaterial(LottieAdView.this).getWidth())) {
                                    return true;
                                }
                            }
                            // Without a material, any tap within the 24 px limit reaches the click
                            // listener; coordinates are truncated to int.
                            if (getClickListener(LottieAdView.this) != null) {
                                getClickListener(LottieAdView.this).onViewClick(
                                        LottieAdView.this,
                                        isAutoDL(),
                                        AdModelLoader.getModel(LottieAdView.this),
                                        (int) event.getRawX(),
                                        (int) event.getRawY(),
                                        (int) event.getX(),
                                        (int) event.getY());
                            }
                        }
                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        // Move points are appended so the handler can compute its touch ratio at
                        // ACTION_UP.
                        final float upX = event.getRawX();
                        final float upY = event.getRawY();
                        if (getTouchHandler(LottieAdView.this) != null) {
                            getTouchHandler(LottieAdView.this).addTouchPoint(new Pair<>(upX, upY));
                        }
                    }
                    // Every other path consumes the event, so the view keeps receiving the rest of
                    // the gesture.
                    return true;
                }
            });

            // Swipe types need the companion image view as the swipe area; without it this view is
            // hidden with setVisibility(2).
            if (isSwipeType()) {
                if (imageViewBase != null) {
                    final View interactiveArea = imageViewBase.getNativeView();
                    final AdTouchHandler handler = new AdTouchHandler(this,
                            interactiveArea,
                            adModel);
                    handler.setAutoDownload(isAutoDL());
                    handler.setAdModel(AdModelLoader.getModel(this));
                    handler.setAdType(getAdType());
                    if (adInfo != null) {
                        AnimationParams animationParams = adInfo.getAnimationParams();
                        if (animationParams != null) {
                            // The threshold scales the configured slide distance by the parse-time
                            // factor; for example 100 × 1.5 gives 150.
                            float threshold = animationParams.getSlideDistance() * mScaleFactor;
                            handler.setSlideThreshold(threshold);
                        }
                    }
                    if (interactiveArea != null) {
                        interactiveArea.setOnTouchListener(handler);
                    }
                    handler.setClickListener(clickListener);
                    // Stored so the touch listener above and the getTouch* readers use this
                    // handler from now on.
                    touchHandler = handler;
                } else {
                    setVisibility(2);
                }
            }
            // For non-swipe types the companion image view is not used and is hidden.
            if (!isSwipeType() && imageViewBase != null) {
                imageViewBase.setVisibility(2);
            }
            // Marked as rendered only when every step above finished without an exception.
            adModel.setRendered(true);
        } catch (Exception e) {
            // On any failure both the companion view and this view are hidden rather than showing
            // a partial ad.
            if (imageViewBase != null) {
                imageViewBase.setVisibility(2);
            }
            LottieAdView.this.setVisibility(2);
        }
    }


    private int getAdType() {
        return adType;
    }

    @Override
    public boolean setAttribute(int key, int value) {
        // Integer values for type and both fade durations are stored directly; other keys are left
        // to the parent's result.
        boolean result = super.setAttribute(key, value);
        if (!result) {
            if (key == typeAttr) {
                adType = value;
            } else if (key == fadeInAttr) {
                fadeInDuration = value;
            } else if (key == fadeOutAttr) {
                fadeOutDuration = value;
            } else {
                return result;
            }
            result = true;
        }
        return result;
    }

    public boolean isValidType() {
        return AdInfo.isValidType(adType);
    }

    public void setClickListener(AdClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Returns 0 on every path; without a ShakeManager it does nothing.
     */
    public int pauseShake() {
        if (shakeManager != null) {
            shakeManager.pause();
        }
        return 0;
    }

    /**
     * These readers return 0 until bind has created a touch handler for a swipe type.
     */
    public double getTouchRatio() {
        return touchHandler != null ? touchHandler.getTouchRatio() : 0;
    }

    public double getTouchRawX() {
        return touchHandler != null ? touchHandler.getLastRawX() : 0;
    }

    public double getTouchRawY() {
        return touchHandler != null ? touchHandler.getLastRawY() : 0;
    }

    /**
     * Returns an empty string when no material attribute was parsed.
     */
    public String getTrackingId() {
        return material == null ? "" : material.getTrackingId();
    }

    public int resumeShake() {
        if (shakeManager != null) {
            shakeManager.resume();
        }
        return 0;
    }


    /**
     * Factory the virtual-view framework calls to create a new instance for each element of this
     * kind.
     */
    public static class Builder implements ViewBase.IBuilder {
        @Override
        public ViewBase build(VafContext c, ViewCache cache) {
            return new LottieAdView(c, cache);
        }
    }
}
