/*
 * Wraps a ColorBackgroundView as the native view of a virtual-view node, so that a template can
 * set its fill color through an integer attribute. The constructor creates the native view and
 * registers it as __mNative. setAttribute stores a color under key 94842723 and applies it at
 * once. onParseValueFinished applies the stored color again after parsing, so the field's default
 * is used when the template gives none.
 */
package com.vivo.mobilead.unified.base.interactive;

import android.graphics.Color;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

import app.common.text.codec.decoder.StringDecoder2;

public class VafColorBgView extends NativeViewBase {
    private ColorBackgroundView nativeBg;
    /**
     * Default fill color, parsed once per instance and kept so onParseValueFinished can apply it
     * after parsing.
     */
    private int backgroundColor = Color.parseColor(StringDecoder2.decode(new byte[]{}, 231));

    public VafColorBgView(VafContext context, ViewCache cache) {
        super(context, cache);
        nativeBg = new ColorBackgroundView(context.forViewConstruction());
        __mNative = nativeBg;
    }


    public void setBorderWidth(float ratio) {
        nativeBg.setBorderWidth(ratio);
    }

    @Override
    public void onParseValueFinished(float scale) {
        super.onParseValueFinished(scale);
        nativeBg.setColor(backgroundColor);
    }

    @Override
    public boolean setAttribute(int key, int value) {
        // Base attributes are tried first; a key the superclass rejects and that is not the color
        // key returns false.
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            ret = true;
            if (94842723 == key) {
                backgroundColor = value;
                nativeBg.setColor(value);
            } else {
                ret = false;
            }
        }
        return ret;
    }

    @Override
    public void reset() {
        super.reset();
    }

    public static class VafColorBgViewBuilder implements IBuilder {
        @Override
        public ViewBase build(VafContext vafContext, ViewCache viewCache) {
            return new VafColorBgView(vafContext, viewCache);
        }
    }
}
