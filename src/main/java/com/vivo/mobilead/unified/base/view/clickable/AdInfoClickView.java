/*
 * Extends an image view so that a click produces a fully populated AdClickInfo: coordinates, a
 * jump flag of true, widget source type and fields filled from the view. It also adds the view's
 * alpha percentage and bounds, each with a text copy. Nothing is wrapped in a try block, so an
 * exception while building or reporting reaches the caller and the listener is not called.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.AdImageView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.util.ClickReporter;
import com.vivo.mobilead.util.view.ViewUtils;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class AdInfoClickView extends AdImageView implements S9View {

    private String secondaryText = StringDecoder2.decode(new byte[]{0x41}, 0x73);

    private String labelText = StringDecoder.decode(new byte[]{}, 0x85);

    private String extraText = StringDecoder2.decode(new byte[]{-0x6b}, 0xa0);

    public AdInfoClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        AdClickInfo clickInfo = new AdClickInfo()
                .setRawX(rawX)
                .setRawY(rawY)
                .setX(localX)
                .setY(localY)
                .setNeedJump(true)
                .setSourceType(ClickSourceType.WIDGET)
                .fillFromView(v);
        clickInfo.alphaPercent = ViewUtils.getAlphaPercent(v);
        clickInfo.viewBounds = ViewUtils.getViewBounds(v);
        // The text form of alpha is stored next to the numeric value, while viewBoundsText simply
        // reuses the same viewBounds value.
        clickInfo.alphaPercentText = String.valueOf(clickInfo.alphaPercent);
        clickInfo.viewBoundsText = clickInfo.viewBounds;

        ClickReporter.report(v, clickInfo);

        if (clickListener != null) {
            clickListener.onClick(v, clickInfo);
        }
    }
}
