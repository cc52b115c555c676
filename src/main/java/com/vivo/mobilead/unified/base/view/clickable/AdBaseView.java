/*
 * A subclass of BaseAdView that also implements S8View. Its constructor only forwards the context
 * to BaseAdView, and it adds no methods of its own.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;

import com.vivo.ad.view.BaseAdView;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class AdBaseView extends BaseAdView implements S8View {
    private String firstValue = StringDecoder.decode(new byte[]{}, 253);
    private String secondValue = StringDecoder2.decode(new byte[]{7}, 52);
    private String thirdValue = StringDecoder2.decode(new byte[]{24}, 45);

    public AdBaseView(Context context) {
        super(context);
    }
}
