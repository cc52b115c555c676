/*
 * Custom View that plays an android.graphics.Movie in a loop, scaled to the space its parent
 * offers. onMeasure derives per-axis scale factors and the scaled size, onLayout centres that size
 * in the view, and onDraw picks the frame from elapsed uptime and redraws for as long as playing
 * is true. Callers set the public movie, paint and playing fields.
 */
package com.sdk.ui.gif;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

@SuppressLint("AppCompatCustomView")
public class GifView extends View {

    public Movie movie;
    /**
     * Must be non-null once movie is set and playing is true, because onDraw uses it directly.
     */
    public Paint paint;
    public long movieStart;
    public float scaleX;
    public float scaleY;
    public int scaledWidth;
    public int scaledHeight;
    public float offsetX;
    public float offsetY;
    public boolean playing;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!playing) {
            return;
        }
        // movieStart of zero means not yet started; it is set on the first draw while playing,
        // even before a movie exists.
        long now = SystemClock.uptimeMillis();
        if (movieStart == 0) {
            movieStart = now;
        }
        if (movie == null) {
            return;
        }

        paint.setAntiAlias(true);

        int duration = movie.duration();
        // A zero duration is treated as 1000 ms so the modulo below never divides by zero.
        if (duration == 0) {
            duration = 1000;
        }

        // Example: 2500 ms elapsed on a 1000 ms movie gives frame time 500.
        int relTime = (int) ((now - movieStart) % duration);
        movie.setTime(relTime);

        if (Build.VERSION.SDK_INT >= 21)
            canvas.saveLayer(0f, 0f, getWidth(), getHeight(), paint);
        else
            canvas.saveLayer(
                    0f,
                    0f,
                    getWidth(),
                    getHeight(),
                    paint,
                    31
            );
        canvas.scale(scaleX, scaleY);
        // Offsets are in view pixels, so they are divided by the scale for the scaled canvas:
        // offsetX 50 at scaleX 2 draws at 25, which lands at 50 on screen.
        movie.draw(canvas, offsetX / scaleX, offsetY / scaleY);
        canvas.restore();

        // Schedules the next frame at once, keeping the loop running; once playing is false,
        // onDraw returns before reaching this.
        invalidate();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Centres the scaled movie using sizes from the last onMeasure: view width 500 and
        // scaledWidth 400 give offsetX 50.
        offsetX = (getWidth() - scaledWidth) / 2f;
        offsetY = (getHeight() - scaledHeight) / 2f;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth;
        int measuredHeight;
        if (movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            // Scale from the movie size to the available size on each axis
            float scaleX = 1f;
            // On a bounded axis the factor is the available size over the movie size, so the movie
            // fills that axis whether it is smaller or larger: a movie 200 wide with 400 available
            // gives scaleX 2 and scaledWidth 400. An UNSPECIFIED axis keeps factor 1.
            if (widthMode != MeasureSpec.UNSPECIFIED) {
                int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
                if (movieWidth > maximumWidth) {
                    scaleX = (float) maximumWidth / (float) movieWidth;
                } else {
                    scaleX = (float) maximumWidth / (float) movieWidth;
                }
            }
            float scaleY = 1f;
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            if (heightMode != MeasureSpec.UNSPECIFIED) {
                int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);
                if (movieHeight > maximumHeight) {
                    scaleY = (float) maximumHeight / (float) movieHeight;
                } else {
                    scaleY = (float) maximumHeight / (float) movieHeight;
                }
            }
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            measuredWidth = (int) (movieWidth * scaleX);
            this.scaledWidth = measuredWidth;
            measuredHeight = (int) (movieHeight * scaleY);
            this.scaledHeight = measuredHeight;
        } else {
            // Without a movie the view measures to its suggested minimum, and the scale and
            // scaled-size fields keep their old values.
            measuredWidth = getSuggestedMinimumWidth();
            measuredHeight = getSuggestedMinimumHeight();
        }
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

}
