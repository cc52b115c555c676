/*
 * A RelativeLayout that tracks the gesture it receives and reports it through ClickStatusCallback.
 * onTouchEvent writes the start point on ACTION_DOWN, and the end point plus a touched flag and
 * timestamp on ACTION_UP. ACTION_CANCEL sets only the flag and timestamp. getTouchTime, isClicked
 * and isTouchable read back that TouchInfo. The constructors chain down to the three-argument one.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class TouchRelativeLayout extends RelativeLayout implements S8View, ClickStatusCallback {
    private String firstValue = StringDecoder2.decode(new byte[]{35}, 18);
    private String secondValue = StringDecoder.decode(new byte[]{}, 33);
    private String thirdValue = StringDecoder2.decode(new byte[]{-59}, 240);

    public TouchRelativeLayout(Context context) {
        this(context, null);

    }

    public TouchRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Initialized before the constructor body runs, and one instance is shared by all the touch
     * getters.
     */
    private final TouchInfo touchInfo = new TouchInfo();

    @Override
    public long getTouchTime() {
        return touchInfo.getTouchTime();
    }

    @Override
    public boolean isClicked() {
        // The result is computed by TouchInfo from what onTouchEvent recorded.
        return touchInfo.isClick();
    }

    @Override
    public boolean isTouchable() {
        return touchInfo.isTouch();
    }

    /**
     * Only events not consumed by a child reach here, and later events in a gesture follow only if
     * this view consumed its DOWN. That is decided by RelativeLayout's return value.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchInfo.setStartCoordinate(event.getX(), event.getY());
                break;
            // For example, a tap that goes down at (10, 20) and up at (12, 22) stores both points
            // and stamps the time of the up.
            case MotionEvent.ACTION_UP:
                touchInfo.setEndCoordinate(event.getX(), event.getY());
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
            // A cancel marks the touch and its time but records no end point.
            case MotionEvent.ACTION_CANCEL:
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
        }
        return super.onTouchEvent(event);
    }
}
