/*
 * Text node of a virtual-view template, backed by a BackgroundTextView, that can take its text and
 * background from ad data. The typed setAttribute and setRPAttribute overloads collect style and
 * size values into fields, converting dp or rp sizes to pixels, or hand expression values to the
 * view cache. onParseValueFinished then applies these values to the native view in one pass and
 * shows the stored text. bindAdInfo later replaces the text according to the ad type, loads an
 * optional background image with a color fallback, and shows the text again through setRealText.
 */
package com.vivo.mobilead.unified.base.interactive;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;

import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;
import com.vivo.advv.Utils;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.Helper.RtlHelper;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.ImageBase;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.AdTypeUtils;
import com.vivo.mobilead.util.ColorUtils;
import com.vivo.mobilead.util.image.loader.ImageLoader;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadListener;

import java.io.File;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class VafTextView extends NativeViewBase {
    /**
     * Text shown by onParseValueFinished; bindAdInfo overwrites it with the text chosen for the
     * ad.
     */
    private String text;
    private int maxLines;
    private String primaryText;
    private String secondaryText;
    private String altText;
    private String fallbackText;
    private int textColor = Color.BLACK;
    /**
     * Bit set read in onParseValueFinished: 1 fake bold, 2 typeface change, 4 underline, 8
     * strike-through.
     */
    private int styleFlags;
    /**
     * Index into TextUtils.TruncateAt.values(); a negative value leaves ellipsizing as it is.
     */
    private int ellipsizeIndex;
    private boolean htmlEnabled = false;
    private float lineSpacingMultiplier = 1.0f;
    private float lineSpacingExtra = 0.0f;
    /**
     * NaN means no fixed line height; any other value makes setRealText wrap the text in
     * spannableText.
     */
    private float lineHeight = Float.NaN;
    /**
     * Integer.MAX_VALUE marks the limit as unset; the value is in pixels before scaling by
     * mScaleFactor.
     */
    private int maxWidth = Integer.MAX_VALUE;
    private int maxHeight = Integer.MAX_VALUE;
    /**
     * -1 means unset; when set, it takes the place of both maxWidth and maxHeight.
     */
    private int maxEms = -1;
    private int borderRadius;
    /**
     * Index passed to ImageBase.IMAGE_SCALE_TYPE to pick the background scale type.
     */
    public int scaleType = 1;
    private String bgUrl;
    private int bgAttrId;
    /**
     * Background color from the template; bindAdInfo treats 0 as unset and replaces it with a
     * default.
     */
    private int bgColor;
    private int bgColorAttrId;
    private int urlAttrId;
    /**
     * Created on first need in setRealText and reused for later texts.
     */
    public NativeText.VVLineHeightSpannableStringBuilder spannableText;
    private BackgroundTextView nativeText;
    private int primaryAttrId;
    private int secondaryAttrId;
    private int linkAttrId;
    private int fallbackAttrId;
    private int altAttrId;


    public VafTextView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        this.nativeText = new BackgroundTextView(context.forViewConstruction());
        this.__mNative = this.nativeText;

        // These ids are resolved at run time through the StringLoader, so setAttribute compares
        // them in if chains rather than as constant cases.
        StringLoader stringLoader = context.getStringLoader();
        this.urlAttrId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 110), false);
        this.linkAttrId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 138), false);
        this.bgAttrId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 182), false);
        this.bgColorAttrId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 141), false);
        this.primaryAttrId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 147), false);
        this.secondaryAttrId = stringLoader.getStringId(StringDecoder2.decode(new byte[]{}, 95), false);
        this.fallbackAttrId = stringLoader.getStringId(StringDecoder2.decode(new byte[]{}, 183), false);
        this.altAttrId = stringLoader.getStringId(StringDecoder2.decode(new byte[]{}, 220), false);
    }

    @Override
    public void onParseValueFinished(float scale) {
        super.onParseValueFinished(scale);

        // RTL gravity is resolved before the mapping below, so the mirrored bits are the ones
        // converted.
        if (isRtl()) {
            mGravity = RtlHelper.resolveRtlGravity(mGravity);
        }

        nativeText.setScaleType(ImageBase.IMAGE_SCALE_TYPE.get(scaleType));

        // Once maxEms is set, maxWidth and maxHeight are not applied. Example: maxWidth 200 px
        // with mScaleFactor 1.5 gives a 300 px limit.
        if (maxEms != -1) {
            nativeText.setMaxEms(maxEms);
        } else {
            if (maxWidth != Integer.MAX_VALUE) {
                nativeText.setMaxWidth((int) (maxWidth * mScaleFactor));
            }
            if (maxHeight != Integer.MAX_VALUE) {
                nativeText.setMaxHeight((int) (maxHeight * mScaleFactor));
            }
        }

        // borderRadius is already in pixels from dp2px or rp2px and is multiplied here by
        // mScaleFactor.
        nativeText.applySize(0, borderRadius * mScaleFactor);

        nativeText.setBorderTopLeftRadius((int) (mBorderTopLeftRadius * mScaleFactor));
        nativeText.setBorderTopRightRadius((int) (mBorderTopRightRadius * mScaleFactor));
        nativeText.setBorderBottomLeftRadius((int) (mBorderBottomLeftRadius * mScaleFactor));
        nativeText.setBorderBottomRightRadius((int) (mBorderBottomRightRadius * mScaleFactor));
        nativeText.setTextColor(textColor);

        // Anti-aliasing is on in both branches. Example: styleFlags 9 (1 | 8) gives FAKE_BOLD |
        // ANTI_ALIAS | STRIKE_THRU.
        int paintFlags = (styleFlags & 1) != 0
                ? Paint.FAKE_BOLD_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG
                : Paint.ANTI_ALIAS_FLAG;
        if ((styleFlags & 8) != 0) {
            paintFlags |= Paint.STRIKE_THRU_TEXT_FLAG;
        }
        if ((styleFlags & 4) != 0) {
            paintFlags |= Paint.UNDERLINE_TEXT_FLAG;
        }
        nativeText.setPaintFlags(paintFlags);

        if ((styleFlags & 2) != 0) {
            nativeText.applyTypeface(null, 3);
        }
        // A value of 0 or less keeps the native view's own line setting.
        if (maxLines > 0) {
            nativeText.setLines(maxLines);
        }

        // ellipsizeIndex must lie within the enum's range, or the array access throws.
        if (ellipsizeIndex >= 0) {
            nativeText.setEllipsize(TextUtils.TruncateAt.values()[ellipsizeIndex]);
        }

        // map the virtual view gravity bits to Android gravity
        int gravity = 0;
        // Horizontal and vertical bits are each checked in order, and the first match wins.
        // Example: mGravity 0x21 maps to LEFT | CENTER_VERTICAL, and 0x3 maps to LEFT only.
        if ((mGravity & 1) != 0) {
            gravity |= Gravity.LEFT;
        } else if ((mGravity & 2) != 0) {
            gravity |= Gravity.RIGHT;
        } else if ((mGravity & 4) != 0) {
            gravity |= Gravity.CENTER_HORIZONTAL;
        }
        if ((mGravity & 8) != 0) {
            gravity |= Gravity.TOP;
        } else if ((mGravity & 0x10) != 0) {
            gravity |= Gravity.BOTTOM;
        } else if ((mGravity & 0x20) != 0) {
            gravity |= Gravity.CENTER_VERTICAL;
        }
        nativeText.setGravity(gravity);

        nativeText.applyLineSpacing(lineSpacingExtra, lineSpacingMultiplier);
        // An empty or null text still goes through setRealText, so earlier text on the native view
        // is cleared.
        if (!TextUtils.isEmpty(text)) {
            setRealText(text);
        } else {
            setRealText("");
        }
    }

    @Override
    public boolean setAttribute(int key, String value) {
        // This chain only sees keys the superclass rejected; ret stays true for every matched key,
        // even when nothing is stored.
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            ret = true;
            if (3556653 == key) {
                // Expression values go to the view cache with a type code to be resolved later;
                // literal text is stored for onParseValueFinished.
                if (Utils.isEL(value)) {
                    mViewCache.put(this, 3556653, value, 2);
                } else {
                    text = value;
                }
            } else if (-675792745 == key) {
                // accepted, nothing to store
            } else if (-1003668786 == key) {
                // These keys are cached here only as expressions; their literal values arrive
                // through the numeric overloads.
                mViewCache.put(this, -1003668786, value, 1);
            } else if (-1063571914 == key) {
                mViewCache.put(this, -1063571914, value, 3);
            } else if (-1048634236 == key) {
                mViewCache.put(this, -1048634236, value, 8);
            } else if (-515807685 == key) {
                mViewCache.put(this, -515807685, value, 1);
            } else if (urlAttrId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    this.bgUrl = value;
                }
            } else if (linkAttrId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                }
            } else if (bgAttrId == key) {
                mViewCache.put(this, key, value, 3);
            } else if (bgColorAttrId == key) {
                mViewCache.put(this, key, value, 3);
            } else if (primaryAttrId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    this.primaryText = value;
                }
            } else if (secondaryAttrId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    this.secondaryText = value;
                }
            } else if (fallbackAttrId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    this.fallbackText = value;
                }
            } else if (altAttrId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    this.altText = value;
                }
            } else {
                ret = false;
            }
        }
        return ret;
    }

    @Override
    public boolean setAttribute(int key, int value) {
        // dp sizes are converted to pixels on arrival, so onParseValueFinished only multiplies
        // them by mScaleFactor.
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            ret = true;
            if (-1063571914 == key) {
                this.textColor = value;
            } else if (-1048634236 == key) {
                styleFlags = value;
            } else if (102977279 == key) {
                maxLines = value;
            } else if (1554823821 == key) {
                ellipsizeIndex = value;
            } else if (506010071 == key) {
                // Any positive value turns on HTML parsing; 0 or a negative value turns it off.
                htmlEnabled = value > 0;
            } else if (-667362093 == key) {
                lineSpacingMultiplier = value;
            } else if (-1118334530 == key) {
                lineSpacingExtra = value;
            } else if (390232059 == key) {
                // This value goes to the native view at once, while maxLines is stored and applied
                // as a fixed line count.
                nativeText.setMaxLines(value);
            } else if (-515807685 == key) {
                lineHeight = Utils.dp2px(value);
            } else if (400381634 == key) {
                maxWidth = Utils.dp2px(value);
            } else if (-906066005 == key) {
                maxHeight = Utils.dp2px(value);
            } else if (-1081163577 == key) {
                maxEms = value;
            } else if (-1877911644 == key) {
                scaleType = value;
            } else if (-1003668786 == key) {
                borderRadius = Utils.dp2px(value);
            } else if (bgAttrId == key) {
                bgColor = value;
            } else if (bgColorAttrId == key) {
                // accepted, nothing to store
            } else {
                ret = false;
            }
        }
        return ret;
    }

    @Override
    public boolean setAttribute(int key, float value) {
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            ret = true;
            if (-1003668786 == key) {
                // The value is rounded to whole dp before conversion, e.g. 4.6 becomes 5 dp.
                borderRadius = Utils.dp2px(Math.round(value));
            } else if (-667362093 == key) {
                lineSpacingMultiplier = value;
            } else if (-1118334530 == key) {
                lineSpacingExtra = value;
            } else if (-515807685 == key) {
                lineHeight = Utils.dp2px(value);
            } else if (506010071 == key) {
                htmlEnabled = value > 0;
            } else {
                ret = false;
            }
        }
        return ret;
    }

    @Override
    public boolean setRPAttribute(int key, int value) {
        // Same size keys as the dp overloads, converted with rp2px.
        boolean ret = super.setRPAttribute(key, value);
        if (!ret) {
            ret = true;
            if (-1003668786 == key) {
                borderRadius = rp2px(value);
            } else if (-515807685 == key) {
                lineHeight = rp2px(value);
            } else if (400381634 == key) {
                maxWidth = rp2px(value);
            } else if (-906066005 == key) {
                maxHeight = rp2px(value);
            } else {
                ret = false;
            }
        }
        return ret;
    }

    @Override
    public boolean setRPAttribute(int key, float value) {
        boolean ret = super.setRPAttribute(key, value);
        if (!ret) {
            ret = true;
            if (-1003668786 == key) {
                borderRadius = rp2px(value);
            } else if (-515807685 == key) {
                lineHeight = rp2px(value);
            } else {
                ret = false;
            }
        }
        return ret;
    }

    public void setRealText(String realText) {
        CharSequence content = realText;
        // Callers in this class pass an empty string instead of null.
        if (htmlEnabled) {
            //parse html text
            content = Html.fromHtml(realText);
        }
        // With a line height set, the content goes into the reused spannable builder at lineHeight
        // times mScaleFactor, e.g. 30 px at factor 2 gives 60.
        if (!Float.isNaN(lineHeight)) {
            if (spannableText == null) {
                spannableText = new NativeText.VVLineHeightSpannableStringBuilder();
            }
            spannableText.setContent(content, lineHeight * mScaleFactor);
            nativeText.setText(spannableText);
        } else {
            nativeText.setText(content);
        }
    }

    public void bindAdInfo(AdModel adModel) {
        // Returns with nothing changed when the model, the context or the construction context is
        // missing.
        if (adModel == null) {
            return;
        }
        if (mContext == null) {
            return;
        }
        Context context = mContext.forViewConstruction();
        if (context == null) {
            return;
        }
        // Type 1 uses primaryText, 2 secondaryText, 3 the app name or fallbackText, and 4 altText;
        // any other type leaves the text empty. A text that setAttribute never received is null
        // here.
        int adType = AdTypeUtils.getAdType(context, adModel);
        String newText = "";
        if (adType == 1) {
            newText = this.primaryText;
        } else if (adType == 2) {
            newText = this.secondaryText;
        } else if (adType == 3) {
            AdMaterial adMaterial = adModel.getMaterial();
            // The app name is used only when the material passes isAppInfoValid and the name is
            // non-empty; otherwise fallbackText is used.
            if (AdTypeUtils.isAppInfoValid(adMaterial)) {
                if (adMaterial != null) {
                    String appName = adMaterial.getAppName();
                    if (!TextUtils.isEmpty(appName)) {
                        newText = appName;
                    }
                }
            }
            if (com.vivo.advv.TextUtils.isEmpty(newText)) {
                newText = this.fallbackText;
            }
        } else if (adType == 4) {
            newText = this.altText;
        }
        // Stored so that a later onParseValueFinished shows the ad text rather than the template
        // text.
        this.text = newText;

        String url = bgUrl;
        int colorStr = bgColor;
        // A bgColor of 0 counts as unset and is replaced by a default color, so an explicit 0
        // cannot be chosen.
        if (colorStr == 0) {
            colorStr = ColorUtils.parseColor(StringDecoder.decode(new byte[]{}, 114));
        }
        // Without an image URL the color is applied at once; otherwise the color is used only if
        // loading fails.
        if (com.vivo.advv.TextUtils.isEmpty(url)) {
            getNativeText(this).setTvBg(colorStr);
        } else {
            // Final copy of the resolved color, captured for the listener's onError.
            final int failColor = colorStr;
            ImageLoader.getInstance().load(url, new ImageLoadListener() {
                @Override
                public void onBitmapLoaded(String url, Bitmap bitmap) {
                    super.onBitmapLoaded(url, bitmap);
                    // On success the color background is cleared to 0 before the image is set.
                    getNativeText(VafTextView.this).setTvBg(0);
                    getNativeText(VafTextView.this).setPicBg(bitmap);
                }

                @Override
                public void onFileLoaded(String url, byte[] data, File fileDir) {
                    super.onFileLoaded(url, data, fileDir);
                    getNativeText(VafTextView.this).setTvBg(0);
                    getNativeText(VafTextView.this).setDataBg(data, fileDir);
                }

                @Override
                public void onError(VivoAdError adError) {
                    // When loading fails, the background falls back to the resolved color.
                    getNativeText(VafTextView.this).setTvBg(failColor);
                }
            });
        }
        // a text the template left unset shows empty, as in onParseValueFinished
        setRealText(newText == null ? "" : newText);
    }

    /**
     * Static accessor the listener callbacks use to reach the native view of the captured
     * instance.
     */
    public static BackgroundTextView getNativeText(VafTextView vafTextView) {
        return vafTextView.nativeText;
    }

    public static class VafTextViewBuilder implements IBuilder {
        @Override
        public ViewBase build(VafContext vafContext, ViewCache viewCache) {
            return new VafTextView(vafContext, viewCache);
        }
    }
}
