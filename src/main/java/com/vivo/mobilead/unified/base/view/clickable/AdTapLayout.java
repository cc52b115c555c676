/*
 * A ClickableLayout whose clicks become an AdClickInfo with the stored coordinates and the clicked
 * view attached. The info is reported first and then given to the listener when one is set.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableLayout;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.util.ClickReporter;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class AdTapLayout extends ClickableLayout implements S7View {
    private String firstValue = StringDecoder.decode(new byte[]{}, 132);
    private String secondValue = StringDecoder.decode(new byte[]{}, 245);
    private String thirdValue = StringDecoder2.decode(new byte[]{96}, 81);

    public AdTapLayout(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Nothing is caught here, so a failure in create or report ends the click before the
        // listener is reached.
        AdClickInfo info = AdClickInfo.create(rawX, rawY, touchX, touchY, false,
                ClickSourceType.DEFAULT).setView(v);
        ClickReporter.report(v, info);
        if (clickListener != null) {
            clickListener.onClick(v, info);
        }
    }
}
