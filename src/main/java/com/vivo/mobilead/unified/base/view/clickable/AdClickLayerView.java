/*
 * Builds click info for a tap on this container and hands it to the inherited click listener. The
 * info is built and reported through ClickReporter even when no listener is set; only the final
 * callback checks for null.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdContainerView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.util.ClickReporter;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class AdClickLayerView extends AdContainerView implements S2View {

    @Override
    public void onClick(View v) {
        // If create or a builder call throws an Exception, the listener gets this plain instance.
        // If only the report throws, the built info is kept. An Error is not caught and
        // propagates.
        AdClickInfo clickInfo = new AdClickInfo();
        try {
            clickInfo = AdClickInfo.create(rawX, rawY, localX, localY, true, ClickSourceType.WIDGET)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(v))
                    .setArea(NativeManager.getInstance().getArea(v));

            ClickReporter.report(v, clickInfo);
        } catch (Exception e) {

        }

        if (clickListener != null) {
            clickListener.onClick(v, clickInfo);
        }
    }

    private String primaryText = StringDecoder2.decode(new byte[]{0x53}, 0x62);

    private String labelText = StringDecoder.decode(new byte[]{}, 0x47);

    private String extraText = StringDecoder.decode(new byte[]{}, 0x82);

    public AdClickLayerView(Context context) {
        super(context);
    }
}
