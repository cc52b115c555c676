/*
 * A text view that implements S1View and otherwise behaves as AdTextView; it adds no click or
 * touch handling, only three string fields that are initialised during construction.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;

import com.vivo.ad.view.AdTextView;
import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.common.text.codec.decoder.StringDecoder;

public class AdPlainView extends AdTextView implements S1View {

    private String primaryText = StringDecoder.decode(new byte[]{}, 0x82);

    private String secondaryText = StringDecoder.decode(new byte[]{}, 0x6a);

    private String labelText = StringDecoder.decode(new byte[]{}, 0x7a);

    public AdPlainView(Context context) {
        super(context);
    }
}
