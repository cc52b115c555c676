/*
 * Combines click reporting with touch-state tracking. onTouchEvent writes the DOWN start point and
 * the UP end point into a TouchInfo and timestamps UP and CANCEL; the ClickStatusCallback getters
 * read that record back. Separately, onClick uses the container's stored raw and local coordinates
 * to build info with the jump flag true and fields filled from the view. Only when a listener is
 * set does it report that info and forward it.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.view.AdPlainContainer;
import com.vivo.mobilead.listener.ClickStatusCallback;
import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.TouchInfo;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.nnative.viewcallback.S6View;
import com.vivo.mobilead.util.ClickReporter;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

/**
 * clickable view
 * touch tracking
 */
public class TouchTrackingClickView extends AdPlainContainer implements S6View, ClickStatusCallback {

    private String primaryText = StringDecoder2.decode(new byte[]{0x7a}, 0x4b);

    private String labelText = StringDecoder2.decode(new byte[]{-0x7b}, 0xb1);

    private String extraText = StringDecoder.decode(new byte[]{}, 0x5e);

    /**
     * This record is created once with the view and never replaced, so the getters reflect the
     * latest calls made by onTouchEvent.
     */
    private final TouchInfo touchInfo = new TouchInfo();

    public TouchTrackingClickView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            // There is no try block, so an exception from create, fillFromView or the report stops
            // the method before the listener is called.
            AdClickInfo clickInfo = AdClickInfo.create(rawX, rawY, localX, localY, true, ClickSourceType.WIDGET)
                    .fillFromView(v);

            ClickReporter.report(v, clickInfo);

            clickListener.onClick(v, clickInfo);
        }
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
