/*
 * Wraps ClickableView, whose constructor takes an extra int. On a click it builds info with the
 * jump flag set to false, adds jump handling and area from NativeManager, reports it, then calls
 * the listener if one exists.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.util.ClickReporter;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class AdIntClickView extends ClickableView implements S9View {

    private String secondaryText = StringDecoder2.decode(new byte[]{-0x8}, 0xca);

    private String labelText = StringDecoder.decode(new byte[]{}, 0x34);

    private String extraText = StringDecoder2.decode(new byte[]{0x68}, 0x5d);

    /**
     * The int argument is passed unchanged to ClickableView.
     */
    public AdIntClickView(Context context, int ads) {
        super(context, ads);
    }

    @Override
    public void onClick(View v) {
        // This instance stays in place if create or its builder calls throw an Exception, so the
        // listener still receives an object.
        AdClickInfo clickInfo = new AdClickInfo();
        try {
            clickInfo = AdClickInfo.create(rawX, rawY, localX, localY, false, ClickSourceType.WIDGET)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(v))
                    .setArea(NativeManager.getInstance().getArea(v));

            ClickReporter.report(v, clickInfo);
        } catch (Exception e) {

        }

        if (clickListener != null) {
            clickListener.onClick(v, clickInfo);
        }
    }
}
