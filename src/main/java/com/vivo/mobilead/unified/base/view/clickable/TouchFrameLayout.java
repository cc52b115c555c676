/*
 * A FrameLayout that records the touch gestures it receives in a TouchInfo and exposes that state
 * through ClickStatusCallback. ACTION_DOWN stores the start point; ACTION_UP stores the end point
 * and marks the view touched with the current time; ACTION_CANCEL only marks it touched. The
 * getters read back whatever TouchInfo holds. Events still go on to FrameLayout unchanged.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;

import app.common.text.codec.decoder.StringDecoder;

public class TouchFrameLayout extends FrameLayout implements S8View, ClickStatusCallback {
    private String firstValue = StringDecoder.decode(new byte[]{}, 85);
    private String secondValue = StringDecoder.decode(new byte[]{}, 80);
    private String thirdValue = StringDecoder.decode(new byte[]{}, 66);

    public TouchFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public TouchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Initialized before any constructor body runs, so the getters never see null. It holds only
     * the latest gesture's data as TouchInfo stores it.
     */
    private final TouchInfo touchInfo = new TouchInfo();

    @Override
    public long getTouchTime() {
        return touchInfo.getTouchTime();
    }

    @Override
    public boolean isClicked() {
        // Whether a gesture counts as a click is decided inside TouchInfo from the recorded
        // coordinates and state, not here.
        return touchInfo.isClick();
    }

    @Override
    public boolean isTouchable() {
        return touchInfo.isTouch();
    }


    /**
     * This method sees only events no child consumed, and UP or CANCEL arrive only if this view
     * took the DOWN. That usually requires it to be clickable, since the return value comes from
     * FrameLayout.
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
            // A cancelled gesture is still stamped as touched, but its end coordinate keeps
            // whatever value TouchInfo already had.
            case MotionEvent.ACTION_CANCEL:
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
        }
        return super.onTouchEvent(event);
    }
}
