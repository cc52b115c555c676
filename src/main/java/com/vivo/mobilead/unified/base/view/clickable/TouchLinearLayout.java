/*
 * A LinearLayout that records touches into a TouchInfo and reports them through
 * ClickStatusCallback. DOWN sets the start point, UP sets the end point and marks a touch with the
 * current time, and CANCEL only marks the touch. Only a context constructor is offered.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S3View;

import app.common.text.codec.decoder.StringDecoder2;

public class TouchLinearLayout extends LinearLayout implements S3View, ClickStatusCallback {
    private String firstValue = StringDecoder2.decode(new byte[]{-80}, 131);
    private String secondValue = StringDecoder2.decode(new byte[]{-50}, 250);
    private String thirdValue = StringDecoder2.decode(new byte[]{-24}, 221);

    public TouchLinearLayout(Context context) {
        super(context);
    }


    /**
     * Created during field initialization before the constructor body, so the three getters can
     * always read it.
     */
    private final TouchInfo touchInfo = new TouchInfo();

    @Override
    public long getTouchTime() {
        return touchInfo.getTouchTime();
    }

    @Override
    public boolean isClicked() {
        // The click decision lives in TouchInfo; this only reads it back.
        return touchInfo.isClick();
    }

    @Override
    public boolean isTouchable() {
        return touchInfo.isTouch();
    }

    /**
     * getAction is compared unmasked, so pointer actions match no case; every event is still
     * passed on to LinearLayout.
     */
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
                // Cancel records the time as a touch but leaves the end point as it was.
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
        }
        return super.onTouchEvent(event);
    }
}
