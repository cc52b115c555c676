/*
 * Remembers where the last touch was released and uses that point to describe the click that
 * follows. onTouchEvent records raw and local coordinates on ACTION_UP and then defers to the
 * superclass. onClick, which the constructor registers on the view itself, builds info from those
 * values with a jump flag of false, area and jump handling. It reports the info and hands it to
 * the listener set through setOnADWidgetClickListener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.interstitial.view.InterstitialBaseView;
import com.vivo.mobilead.util.ClickReporter;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class InterstitialClickView2 extends InterstitialBaseView implements View.OnClickListener, S1View {
    /**
     * This listener field is set only through setOnADWidgetClickListener; while it is null, clicks
     * are still reported but not delivered.
     */
    private AdWidgetClickListener clickListener;

    public InterstitialClickView2(Context context) {
        super(context);
        setOnClickListener(this);
    }

    private String primaryText = StringDecoder.decode(new byte[]{}, 0x91);

    private String secondaryText = StringDecoder.decode(new byte[]{}, 0x45);

    private String labelText = StringDecoder2.decode(new byte[]{0x11}, 0x25);

    @Override
    public void onClick(View v) {
        AdClickInfo clickInfo = new AdClickInfo();
        try {
            clickInfo = AdClickInfo.create(rawTouchX, rawTouchY, touchX, touchY, false, ClickSourceType.WIDGET)
                    .setArea(NativeManager.getInstance().getArea(v))
                    .setHandlerJump(NativeManager.getInstance().handlerJump(v));

            ClickReporter.report(v, clickInfo);
        } catch (Exception e) {

        }

        if (clickListener != null) {
            clickListener.onClick(v, clickInfo);
        }
    }

    /**
     * All four start at 0, so a click with no earlier ACTION_UP, such as a programmatic
     * performClick, reports the point 0,0. The int cast truncates, so 12.9 becomes 12.
     */
    private int touchX = 0, touchY = 0, rawTouchX = 0, rawTouchY = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawTouchX = (int) event.getRawX();
            rawTouchY = (int) event.getRawY();
            touchX = (int) event.getX();
            touchY = (int) event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(AdWidgetClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
