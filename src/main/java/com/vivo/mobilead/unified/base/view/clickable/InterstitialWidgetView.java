/*
 * An interstitial view that tracks its own touch position and reports clicks itself. onTouchEvent
 * stores the raw and local coordinates of each ACTION_UP before handing the event to the
 * superclass, which is where the standard View click handling starts. onClick, registered on
 * itself in the constructor, then builds an AdClickInfo from those stored values plus
 * NativeManager's area and jump lookups. It reports the info and forwards it to the
 * AdWidgetClickListener set through setOnADWidgetClickListener.
 */
package com.vivo.mobilead.unified.base.view.clickable;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;
import com.vivo.mobilead.model.constant.ClickSourceType;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;
import com.vivo.mobilead.unified.interstitial.view.InterstitialBaseView;
import com.vivo.mobilead.util.ClickReporter;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class InterstitialWidgetView extends InterstitialBaseView implements View.OnClickListener, S8View {
    /**
     * Set only through setOnADWidgetClickListener; while null, clicks are still reported but not
     * forwarded.
     */
    private AdWidgetClickListener clickListener;

    /**
     * These hold the last ACTION_UP position and stay 0 until one arrives, so a click triggered
     * without a touch reports (0, 0).
     */
    private int localX = 0;
    private int localY = 0;
    private int rawX = 0;
    private int rawY = 0;
    private String firstValue = StringDecoder2.decode(new byte[]{94}, 111);
    private String secondValue = StringDecoder.decode(new byte[]{}, 59);
    private String thirdValue = StringDecoder.decode(new byte[]{}, 212);

    public InterstitialWidgetView(Context context) {
        super(context);
        // The view is its own click listener; calling setOnClickListener elsewhere replaces it,
        // and onClick would then no longer run.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        AdClickInfo info = new AdClickInfo();
        try {
            // Exceptions from building or reporting are swallowed, leaving the empty info for the
            // listener if the build failed.
            info = AdClickInfo.create(rawX, rawY, localX, localY, false, ClickSourceType.DEFAULT)
                    .setArea(NativeManager.getInstance().getArea(v)).setHandlerJump(NativeManager.getInstance().handlerJump(v));
            ClickReporter.report(v, info);
        } catch (Exception e) {
        }
        if (clickListener != null) {
            clickListener.onClick(v, info);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates are saved before super.onTouchEvent, so they are already in place when the
        // click handling it starts reaches onClick.
        if (MotionEvent.ACTION_UP == event.getAction()) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            localX = (int) event.getX();
            localY = (int) event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.clickListener = listener;
    }
}
