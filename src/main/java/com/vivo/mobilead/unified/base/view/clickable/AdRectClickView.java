/*
 * Handles a click on this S1View-tagged ClickableView. It builds info with the jump flag false,
 * attaches jump handling and area from NativeManager, reports the info and passes it to the
 * listener when one is present.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.util.ClickReporter;

import app.common.text.codec.decoder.StringDecoder;

public class AdRectClickView extends ClickableView implements S1View {
    private String primaryText = StringDecoder.decode(new byte[]{}, 0xf9);
    private String secondaryText = StringDecoder.decode(new byte[]{}, 0x81);
    private String labelText = StringDecoder.decode(new byte[]{}, 0x4F);

    public AdRectClickView(Context context, int ads) {
        super(context, ads);
    }

    @Override
    public void onClick(View v) {
        // Throwable is caught rather than Exception, so even Errors from building or reporting are
        // swallowed. The listener is still called with whatever info exists.
        AdClickInfo clickInfo = new AdClickInfo();
        try {
            clickInfo = AdClickInfo.create(rawX, rawY, localX, localY, false, ClickSourceType.WIDGET)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(v))
                    .setArea(NativeManager.getInstance().getArea(v));
            ClickReporter.report(v, clickInfo);
        } catch (Throwable e) {

        }

        if (clickListener != null) {
            clickListener.onClick(v, clickInfo);
        }
    }
}
