/*
 * Image node for a virtual-view template that can switch between two frames. The constructor
 * resolves two attribute ids through the context's StringLoader, and setAttribute stores the
 * matching string values as the first and second URL for callers to read. Loaded images arrive
 * through setBitmaps. showFirstFrame and showSecondFrame then size the view to the chosen frame
 * and display it, preferring the bitmap pair and falling back to a pair of drawable resource ids.
 */
package com.vivo.mobilead.unified.base.interactive;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;
import com.vivo.advv.vaf.virtualview.loader.StringLoader;
import com.vivo.advv.vaf.virtualview.view.image.NativeImage;

import app.common.text.codec.decoder.StringDecoder2;

public class VafFrameImageView extends NativeImage {

    private String firstUrl;
    private String secondUrl;
    private int firstUrlAttrId;
    private int secondUrlAttrId;

    /**
     * Resource ids used only when no bitmap pair has been set; both show methods require exactly
     * two entries.
     */
    private int[] drawableIds;
    /**
     * Frames at index 0 and 1, accepted only as a two-element array through setBitmaps.
     */
    private Bitmap[] bitmaps;

    public VafFrameImageView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);

        StringLoader stringLoader = context.getStringLoader();
        this.firstUrlAttrId = stringLoader.getStringId(StringDecoder2.decode(new byte[]{}, 248), false);
        this.secondUrlAttrId = stringLoader.getStringId(StringDecoder2.decode(new byte[]{}, 31), false);
    }

    public static class VafFrameImageViewBuilder implements IBuilder {
        @Override
        public ViewBase build(VafContext vafContext, ViewCache viewCache) {
            return new VafFrameImageView(vafContext, viewCache);
        }
    }

    public String getFirstUrl() {
        return firstUrl;
    }

    public String getSecondUrl() {
        return secondUrl;
    }

    public void showFirstFrame() {
        // The auto dimensions are set to the frame's size before the image is set, so the view
        // matches the frame; with neither a bitmap pair nor a drawable-id pair the call does
        // nothing.
        if (bitmaps != null && bitmaps.length == 2) {
            setAutoDimX(bitmaps[0].getWidth());
            setAutoDimY(bitmaps[0].getHeight());
            setBitmap(bitmaps[0]);
        } else if (drawableIds != null && drawableIds.length == 2) {
            // If any lookup step yields null, the current image stays unchanged.
            Context context = mContext.forViewConstruction();
            if (context != null) {
                Resources resources = context.getResources();
                if (resources != null) {
                    Drawable drawable = resources.getDrawable(drawableIds[0]);
                    if (drawable != null) {
                        setAutoDimX(drawable.getIntrinsicWidth());
                        setAutoDimY(drawable.getIntrinsicHeight());
                        setImageDrawable(drawable, false);
                    }
                }
            }
        }
    }

    /**
     * Mirrors showFirstFrame but uses the entries at index 1.
     */
    public void showSecondFrame() {
        if (bitmaps != null && bitmaps.length == 2) {
            setAutoDimX(bitmaps[1].getWidth());
            setAutoDimY(bitmaps[1].getHeight());
            setBitmap(bitmaps[1]);
        } else if (drawableIds != null && drawableIds.length == 2) {
            Context context = mContext.forViewConstruction();
            if (context != null) {
                Resources resources = context.getResources();
                if (resources != null) {
                    Drawable drawable = resources.getDrawable(drawableIds[1]);
                    if (drawable != null) {
                        setAutoDimX(drawable.getIntrinsicWidth());
                        setAutoDimY(drawable.getIntrinsicHeight());
                        setImageDrawable(drawable, false);
                    }
                }
            }
        }
    }

    @Override
    public boolean setAttribute(int key, String value) {
        // Superclass attributes are tried first; a key that matches neither URL id returns false.
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            if (firstUrlAttrId == key) {
                firstUrl = value;
                ret = true;
            } else if (secondUrlAttrId == key) {
                secondUrl = value;
                ret = true;
            }
        }
        return ret;
    }

    public void setBitmaps(Bitmap[] bitmaps) {
        // Arrays that are null or whose length is not 2 are ignored, so a pair set earlier stays
        // in use.
        if (bitmaps != null && bitmaps.length == 2) {
            this.bitmaps = bitmaps;
        }
    }
}
