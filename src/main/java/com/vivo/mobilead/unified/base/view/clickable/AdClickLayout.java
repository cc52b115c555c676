/*
 * A ClickableLayout that turns each click into an AdClickInfo carrying the touch coordinates and
 * the clicked view. It reports that info and then forwards it to the listener if one is set.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableLayout;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.util.ClickReporter;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class AdClickLayout extends ClickableLayout implements S8View {
    private String firstValue = StringDecoder.decode(new byte[]{}, 35);
    private String secondValue = StringDecoder2.decode(new byte[]{-79}, 130);
    private String thirdValue = StringDecoder.decode(new byte[]{}, 173);

    public AdClickLayout(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Unguarded: an exception from building or reporting propagates, and the listener is
        // skipped for that click.
        AdClickInfo info = AdClickInfo.create(rawX, rawY, touchX, touchY, false,
                ClickSourceType.DEFAULT).setView(v);
        ClickReporter.report(v, info);
        if (clickListener != null) {
            clickListener.onClick(v, info);
        }
    }
}
