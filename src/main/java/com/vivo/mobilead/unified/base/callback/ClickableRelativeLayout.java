/*
 * Turns a tap on an ad's layout into an ad click. onTouchEvent keeps the coordinates of the latest
 * lift, and onClick, which runs after that lift, packs them into a background-sourced click info.
 * It reports that info and then passes it to the listener set through setOnADWidgetClickListener.
 */
package com.vivo.mobilead.unified.base.callback;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.util.ClickReporter;

/** A layout of the ad whose clicks, with where they were pressed, go to the ad's listener. */
public class ClickableRelativeLayout extends RelativeLayout implements View.OnClickListener {
    private AdWidgetClickListener listener;
    private int rawX;
    private int rawY;
    private int x;
    private int y;

    public ClickableRelativeLayout(Context context) {
        super(context);
    }

    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.listener = listener;
        // With a null listener no click handler is left on the view, so onClick is no longer
        // called.
        setOnClickListener(listener == null ? null : this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift is recorded because the platform performs the click after ACTION_UP, so
        // onClick reads exactly these values.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            x = (int) event.getX();
            y = (int) event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        AdClickInfo info = AdClickInfo.create(rawX, rawY, x, y, true, ClickSourceType.BACKGROUND).setView(v);
        ClickReporter.report(v, info);
        if (listener != null) {
            listener.onClick(v, info);
        }
    }
}
