/*
 * A banner ad view that turns a click into a reported AdClickInfo and hands it to the click
 * listener. It relies on the touch coordinates that AdBaseClickView keeps. It first passes its
 * click target to handleClick, then builds the info, reports it through ClickReporter and finally
 * calls the listener. The three constructors chain down to the three-argument one.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.unified.base.view.AdBaseClickView;
import com.vivo.mobilead.util.ClickReporter;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class AdBannerView extends AdBaseClickView implements S2View {
    private String firstValue = StringDecoder2.decode(new byte[]{-103}, 168);
    private String secondValue = StringDecoder.decode(new byte[]{}, 102);
    private String thirdValue = StringDecoder2.decode(new byte[]{81}, 100);

    public AdBannerView(Context context) {
        this(context, null);
    }

    public AdBannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the whole click is skipped, including handleClick and the report.
        if (clickListener != null) {
            // handleClick runs before the info is built, so it sees the click target before any
            // reporting happens.
            handleClick(this.clickTarget);
            AdClickInfo info = new AdClickInfo();
            // Anything thrown while building or reporting is swallowed. If the create chain fails,
            // info stays the empty AdClickInfo; if only the report fails, info is the built one.
            // The listener is called in both cases.
            try {
                info = AdClickInfo.create(rawX, rawY, touchX, touchY
                        , true, ClickSourceType.DEFAULT)
                        .setTouchType(1).setRatio(-1.0)
                        .setRatio(-1.0).setArea(NativeManager.getInstance().getArea(v))
                        .setHandlerJump(NativeManager.getInstance().handlerJump(v));
                ClickReporter.report(v, info);
            } catch (Throwable throwable) {
            }

            clickListener.onClick(v, info);
        }
    }
}
