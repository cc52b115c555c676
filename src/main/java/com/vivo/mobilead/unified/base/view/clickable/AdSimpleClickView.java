/*
 * On a click, this layer view builds info with the jump flag false and fields filled from the
 * view, reports it, and calls the listener if one is set.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdLayerView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.util.ClickReporter;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class AdSimpleClickView extends AdLayerView implements S1View {

    private String primaryText = StringDecoder2.decode(new byte[]{0x29}, 0x18);

    private String secondaryText = StringDecoder.decode(new byte[]{}, 0x16);

    private String labelText = StringDecoder2.decode(new byte[]{0x43}, 0x77);

    public AdSimpleClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // There is no try block and no NativeManager lookup here. fillFromView supplies the
        // view-derived data, and any exception stops the method before the listener is reached.
        AdClickInfo clickInfo = AdClickInfo.create(rawX, rawY, localX, localY, false, ClickSourceType.WIDGET)
                .fillFromView(v);

        ClickReporter.report(v, clickInfo);

        if (clickListener != null) {
            clickListener.onClick(v, clickInfo);
        }
    }
}
