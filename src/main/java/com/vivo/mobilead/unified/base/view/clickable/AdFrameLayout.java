package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.nnative.viewcallback.S14View;
import com.vivo.mobilead.unified.base.annotation.NonNull;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

/**
 * A FrameLayout that also implements S14View; its only constructor passes the context to
 * FrameLayout, and it adds no behavior of its own.
 */
public class AdFrameLayout extends FrameLayout implements S14View {

    private String firstValue = StringDecoder.decode(new byte[]{}, 187);
    private String secondValue = StringDecoder2.decode(new byte[]{63}, 12);
    private String thirdValue = StringDecoder.decode(new byte[]{}, 70);

    public AdFrameLayout(@NonNull Context context) {
        super(context);
    }
}
