/*
 * A ClickableView, built with a click type, whose clicks are reported and then forwarded. The
 * AdClickInfo combines the stored coordinates with NativeManager's jump handling and area lookups
 * for the clicked view.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickableView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.util.ClickReporter;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class AdClickView extends ClickableView implements S3View {
    private String firstValue = StringDecoder2.decode(new byte[]{47}, 28);
    private String secondValue = StringDecoder.decode(new byte[]{}, 233);
    private String thirdValue = StringDecoder.decode(new byte[]{}, 123);

    public AdClickView(Context context, int clickType) {
        super(context, clickType);
    }

    @Override
    public void onClick(View v) {
        // Kept as the fallback passed to the listener when the create chain fails.
        AdClickInfo info = new AdClickInfo();
        // This block catches Throwable, not just Exception, so even Errors from building or
        // reporting are swallowed. The listener still runs afterwards.
        try {
            info = AdClickInfo.create(rawX, rawY, touchX, touchY, false,
                    ClickSourceType.DEFAULT)
                    .setHandlerJump(NativeManager.getInstance().handlerJump(v)).setArea(NativeManager.getInstance().getArea(v));
            ClickReporter.report(v, info);
        } catch (Throwable throwable) {
        }
        if (clickListener != null) {
            clickListener.onClick(v, info);
        }
    }
}
