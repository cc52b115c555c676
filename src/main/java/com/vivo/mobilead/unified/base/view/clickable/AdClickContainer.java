/*
 * A ClickableAreaView built with a click type. On a click it builds an AdClickInfo from the stored
 * coordinates, attaches the clicked view itself, reports it, and then forwards it to the listener
 * when one is set.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableAreaView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.util.ClickReporter;

import app.common.text.codec.decoder.StringDecoder;

public class AdClickContainer extends ClickableAreaView implements S7View {
    private String firstValue = StringDecoder.decode(new byte[]{}, 86);
    private String secondValue = StringDecoder.decode(new byte[]{}, 162);
    private String thirdValue = StringDecoder.decode(new byte[]{}, 2);

    public AdClickContainer(Context context, int clickType) {
        super(context, clickType);
    }

    @Override
    public void onClick(View v) {
        // There is no try block here, so if create or report throws, the exception leaves onClick
        // and the listener is not called.
        AdClickInfo info = AdClickInfo.create(rawX, rawY, touchX, touchY, false,
                ClickSourceType.DEFAULT).setView(v);
        ClickReporter.report(v, info);
        if (clickListener != null) {
            clickListener.onClick(v, info);
        }
    }
}
