/*
 * A FrameLayout that records touch state in its own TouchInfo so callers can query it through
 * ClickStatusCallback. onTouchEvent stores the start point on ACTION_DOWN and the end point on
 * ACTION_UP. On both ACTION_UP and ACTION_CANCEL it marks the touch with the current wall-clock
 * time. The three getters read straight from that record, and event handling itself is left to
 * FrameLayout.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.annotation.NonNull;

import app.common.text.codec.decoder.StringDecoder;

public class TouchFrameLayout2 extends FrameLayout implements S9View, ClickStatusCallback {

    private String secondaryText = StringDecoder.decode(new byte[]{}, 0x74);

    private String labelText = StringDecoder.decode(new byte[]{}, 0x15);

    private String extraText = StringDecoder.decode(new byte[]{}, 0x75);

    private final TouchInfo touchInfo = new TouchInfo();

    public TouchFrameLayout2(@NonNull Context context) {
        super(context);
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
                // A cancelled gesture is still marked as touched and timed, but setEndCoordinate
                // is not called for it.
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
