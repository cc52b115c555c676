/*
 * Handles a click on this AdBaseClickView subclass only when a listener is set. It first passes
 * the inherited clickTarget to handleClick. It then builds click info with a jump flag of true,
 * pressures fixed at -1.0, and jump handling and area from NativeManager, reports it and forwards
 * it to the listener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.view.AdBaseClickView;
import com.vivo.mobilead.util.ClickReporter;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class AdGuardedClickView extends AdBaseClickView implements S9View {

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // This call sits outside the try block, so an exception here skips both the report and
            // the listener callback.
            handleClick(this.clickTarget);

            AdClickInfo clickInfo = new AdClickInfo();
            try {
                clickInfo = AdClickInfo.create(rawX, rawY, localX, localY, true, ClickSourceType.WIDGET)
                        .setPressureDown(-1.0).setPressureUp(-1.0)
                        .setHandlerJump(NativeManager.getInstance().handlerJump(v))
                        .setArea(NativeManager.getInstance().getArea(v));

                ClickReporter.report(v, clickInfo);
            } catch (Throwable e) {

            }

            clickListener.onClick(v, clickInfo);
        }
    }

    private String secondaryText = StringDecoder.decode(new byte[]{}, 0xb6);

    private String labelText = StringDecoder2.decode(new byte[]{0x5f}, 0x6b);

    private String extraText = StringDecoder2.decode(new byte[]{-0x20}, 0xd5);

    public AdGuardedClickView(Context context) {
        super(context);
    }
}
