/*
 * A container view whose three constructors chain the one-, two- and three-argument forms down to
 * the superclass's three-argument constructor. On a click it builds info with the jump flag true
 * and jump handling and area from NativeManager. It reports the info, then calls the listener if
 * one is set, even when building or reporting threw an Exception.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.view.AdContainerView;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.ClickReporter;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class AdTwoArgClickView extends AdContainerView implements S9View {

    private String secondaryText = StringDecoder2.decode(new byte[]{-0x65}, 0xa9);

    private String labelText = StringDecoder.decode(new byte[]{}, 0xea);

    private String extraText = StringDecoder.decode(new byte[]{}, 0x27);

    /**
     * Passes null attributes; the two-argument constructor then pairs them with a default style
     * attribute of 0.
     */
    public AdTwoArgClickView(Context context) {
        this(context, null);
    }

    public AdTwoArgClickView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdTwoArgClickView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        // This is the delivered value if create or a builder call throws an Exception.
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
}
