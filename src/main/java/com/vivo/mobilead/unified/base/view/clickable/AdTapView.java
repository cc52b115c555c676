/*
 * A ClickableView, built with a click type, that reports each click as an AdClickInfo carrying the
 * touch coordinates and the view. It then forwards that info to the listener if one is set.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.util.ClickReporter;

import app.common.text.codec.decoder.StringDecoder;

public class AdTapView extends ClickableView implements S7View {
    private String firstValue = StringDecoder.decode(new byte[]{}, 46);
    private String secondValue = StringDecoder.decode(new byte[]{}, 14);
    private String thirdValue = StringDecoder.decode(new byte[]{}, 129);

    public AdTapView(Context context, int clickType) {
        super(context, clickType);
    }
    @Override
    public void onClick(View v) {
        // An exception from building or reporting propagates and the listener is not called.
        AdClickInfo info = AdClickInfo.create(rawX, rawY, touchX, touchY, false,
                ClickSourceType.DEFAULT).setView(v);
        ClickReporter.report(v, info);
        if (clickListener != null) {
            clickListener.onClick(v, info);
        }
    }
}
