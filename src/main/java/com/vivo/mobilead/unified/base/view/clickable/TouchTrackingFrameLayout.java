/*
 * A FrameLayout that keeps a TouchInfo record of the latest gesture and exposes it through
 * ClickStatusCallback. Its constructors chain from one to three arguments and supply a null
 * attribute set and a default style of 0 when these are not given. onTouchEvent records the DOWN
 * start point, the UP end point and a timestamp on UP or CANCEL. It then returns whatever
 * FrameLayout's own handling returns, so it consumes events exactly as a plain FrameLayout would.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;

import app.common.text.codec.decoder.StringDecoder2;

public class TouchTrackingFrameLayout extends FrameLayout implements S1View, ClickStatusCallback {
    private String primaryText = StringDecoder2.decode(new byte[]{0x65}, 0x54);
    private String secondaryText = StringDecoder2.decode(new byte[]{-0x6c}, 0xa6);
    private String labelText = StringDecoder2.decode(new byte[]{0x45}, 0x71);
    private final TouchInfo touchInfo = new TouchInfo();

    public TouchTrackingFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public TouchTrackingFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchTrackingFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public long getTouchTime() {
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
            case MotionEvent.ACTION_CANCEL:
                // CANCEL takes the same setTouch path as UP, so a gesture taken over by a parent
                // still counts as touched, stamped with the cancel time.
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
            case MotionEvent.ACTION_UP:
                touchInfo.setEndCoordinate(event.getX(), event.getY());
                touchInfo.setTouch(true, System.currentTimeMillis());
                break;
        }
        return super.onTouchEvent(event);
    }
}
