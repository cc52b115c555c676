/*
 * A clickable-area view that reports each click before forwarding it. On a click it builds an
 * AdClickInfo from the raw and local touch coordinates kept by ClickableAreaView, adds the jump
 * handling and area that NativeManager reports for the clicked view, and sends it to ClickReporter
 * and then the listener. One constructor hands ClickableAreaView an array of elastic heights, the
 * other a click type.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableAreaView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.util.ClickReporter;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class AdClickAreaView extends ClickableAreaView implements S8View {
    private String firstValue;
    private String secondValue;
    private String thirdValue;

    public AdClickAreaView(Context context, float[] elasticHeight) {
        super(context, elasticHeight);
        firstValue = StringDecoder2.decode(new byte[]{-87}, 152);
        secondValue = StringDecoder.decode(new byte[]{}, 94);
        thirdValue = StringDecoder2.decode(new byte[]{-48}, 229);
    }

    public AdClickAreaView(Context context, int clickType) {
        super(context, clickType);
        firstValue = StringDecoder.decode(new byte[]{}, 184);
        secondValue = StringDecoder2.decode(new byte[]{-8}, 203);
        thirdValue = StringDecoder.decode(new byte[]{}, 106);
    }

    @Override
    public void onClick(View v) {
        // Starts as an empty AdClickInfo so the listener still receives a non-null object when
        // building fails.
        AdClickInfo info = new AdClickInfo();
        // An Exception from building or reporting is swallowed and the click still reaches the
        // listener. Because the report comes before the listener check, clicks are reported even
        // when no listener is set.
        try {
            info = AdClickInfo.create(rawX, rawY, touchX, touchY, false, ClickSourceType.DEFAULT)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(v)).setArea(NativeManager.getInstance().getArea(v));
            ClickReporter.report(v, info);
        } catch (Exception e) {
        }
        if (clickListener != null) {
            clickListener.onClick(v, info);
        }
    }
}
