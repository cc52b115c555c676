/*
 * A ClickableView built with a click type that reports each click before forwarding it. onClick
 * builds an AdClickInfo from the stored touch coordinates plus NativeManager's jump handling and
 * area for the view, reports it, then passes it to the listener if one is set.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.util.ClickReporter;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class AdClickButton extends ClickableView implements S8View {
    private String firstValue = StringDecoder.decode(new byte[]{}, 16);
    private String secondValue = StringDecoder.decode(new byte[]{}, 89);
    private String thirdValue = StringDecoder2.decode(new byte[]{110}, 91);

    public AdClickButton(Context context, int clickType) {
        super(context, clickType);

    }

    @Override
    public void onClick(View v) {
        // The empty default is what the listener gets if the create chain throws.
        AdClickInfo info = new AdClickInfo();
        // Exceptions are swallowed so that a failed build or report never stops the listener call.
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
