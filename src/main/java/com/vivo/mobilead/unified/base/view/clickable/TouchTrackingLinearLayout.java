/*
 * Records touch state for a LinearLayout and reports it through the ClickStatusCallback getters.
 * The constructor chain supplies null attributes and a default style of 0 when these are omitted.
 * In onTouchEvent, ACTION_DOWN saves the start point, ACTION_UP saves the end point and the
 * current time, and ACTION_CANCEL saves only the time. The event is then passed to LinearLayout
 * unchanged, and its return value decides whether further events of the gesture arrive.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.annotation.Nullable;

import app.common.text.codec.decoder.StringDecoder;

/**
 * A LinearLayout implementation with touch tracking functionality.
 */
public class TouchTrackingLinearLayout extends LinearLayout implements S1View, ClickStatusCallback {
    private String primaryText = StringDecoder.decode(new byte[]{}, 0xd4);
    private String secondaryText = StringDecoder.decode(new byte[]{}, 0x9);
    private String labelText = StringDecoder.decode(new byte[]{}, 0x1e);
    private final TouchInfo touchInfo = new TouchInfo();

    public TouchTrackingLinearLayout(Context context) {
        this(context, null);
    }

    public TouchTrackingLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchTrackingLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public long getTouchTime() {
        // Returns the time set by the latest UP or CANCEL. It is wall-clock time from
        // System.currentTimeMillis, not a duration, and before either event it is whatever a new
        // TouchInfo starts with.
        return touchInfo.getTouchTime();
    }

    @Override
    public boolean isClicked() {
        return touchInfo.isClick();
    }

    @Override
    public boolean isTouchable() {
        return touchInfo.isTouch();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchInfo.setStartCoordinate(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                touchInfo.setEndCoordinate(event.getX(), event.getY());
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
            case MotionEvent.ACTION_CANCEL:
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
        }
        return super.onTouchEvent(event);
    }
}
