/*
 * Counts down whole seconds on screen. setCountdownSeconds caps the start at the duration set
 * before, shows it at once, and the tick then reposts itself each second until it has shown 0.
 */
package com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Shows the seconds left of a countdown, one tick a second, within the given duration. */
public class CountdownView extends TextView {
    private long durationMillis;
    private long seconds;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            setText(String.valueOf(seconds));
            if (seconds > 0) {
                seconds--;
                postDelayed(this, 1000L);
            }
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDurationMillis(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    public void setCountdownSeconds(long countdownSeconds) {
        // The duration must be set first, since at the default 0 the cap is 0; 10 seconds with a
        // 5500 ms duration starts at 5.
        seconds = Math.min(countdownSeconds, durationMillis / 1000L);
        removeCallbacks(tick);
        tick.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
