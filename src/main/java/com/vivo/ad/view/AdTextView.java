/*
 * A TextView that records the coordinates of its latest press and release for the ad's click
 * listener. Unlike the image view, it becomes its own click handler only once a widget listener is
 * set. Its onClick here is empty.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.callback.AdWidgetClickListener;

/** A text of the ad that keeps where it was last pressed and hands its clicks to the ad's listener. */
public class AdTextView extends TextView implements View.OnClickListener {
    /**
     * Screen coordinates of the last down or up event.
     */
    protected int rawX;
    protected int rawY;
    /**
     * Coordinates inside this view; touchX and touchY always hold the same values.
     */
    protected int localX;
    protected int localY;
    protected int touchX;
    protected int touchY;
    protected AdWidgetClickListener clickListener;

    public AdTextView(Context context) {
        super(context);
    }

    public AdTextView(Context context, android.util.AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnADWidgetClickListener(AdWidgetClickListener listener) {
        this.clickListener = listener;
        // Setting a click listener also makes the view clickable, which super.onTouchEvent needs
        // before it turns a tap into onClick.
        setOnClickListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only down and up events update the fields, so after a tap they hold the release point;
        // move events are ignored.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
            localX = touchX = (int) event.getX();
            localY = touchY = (int) event.getY();
        }
        // Passing the event on keeps the normal click detection, which ends in onClick.
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
    }
}
