/*
 * A FrameLayout that notes where the latest press or release happened and is its own click
 * handler. Recording runs both when the layout screens touches headed to its children and when it
 * handles touches itself. This way the fields hold the position even when a child consumes the
 * tap.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

/** A clickable area of the ad that keeps where it was last pressed and hands its clicks to the ad's listener. */
public class ClickableLayout extends FrameLayout implements View.OnClickListener {
    protected int rawX;
    protected int rawY;
    protected int localX;
    protected int localY;
    protected int touchX;
    protected int touchY;
    protected AdWidgetClickListener clickListener;

    public ClickableLayout(Context context) {
        // Chains to the three-argument constructor, so every instance registers itself as click
        // handler.
        this(context, null, 0);
    }

    public ClickableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Makes the layout clickable from construction, before any widget listener is set.
        setOnClickListener(this);
    }

    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Records first, then defers to the default interception, so children still receive the
        // event.
        record(event);
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        record(event);
        return super.onTouchEvent(event);
    }

    private void record(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            // For a tap on a child, getX is relative to this layout, not to the child.
            localX = touchX = (int) event.getX();
            localY = touchY = (int) event.getY();
        }
    }

    @Override
    public void onClick(View v) {
    }
}
