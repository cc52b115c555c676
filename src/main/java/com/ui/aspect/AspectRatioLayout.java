/*
 * FrameLayout that forces one side from the other through a width-to-height ratio, chosen by mode,
 * before normal measurement. Views inflated from XML read ratio and mode from two custom
 * attributes; views built in code start at mode -1, which leaves measurement untouched until
 * setMode and setRatio are called.
 */
package com.ui.aspect;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.zm.kbhcr.vivo.R;

public class AspectRatioLayout extends FrameLayout {
    private float ratio;
    private int mode;

    public AspectRatioLayout(Context context) {
        super(context);
        this.ratio = 0.0F;
        this.mode = -1;
    }

    public AspectRatioLayout(Context context, AttributeSet attrs) {
        // The delegate sets defaults first; the attribute reads below overwrite them, with mode
        // defaulting to 0 here rather than -1.
        this(context, attrs, 0);

        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{R.attr.kf8, R.attr.jdf});
        this.ratio = ta.getFloat(0, 0.0F);
        this.mode = ta.getInt(1, 0);
        ta.recycle();
    }

    public AspectRatioLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.ratio = 0.0F;
        this.mode = -1;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mode == 0) {
            int measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            if (ratio != 0) {
                // Mode 0 derives width from height: height 400 with ratio 1.5 gives an exact width
                // of 600.
                float v = measuredHeight * ratio;
                widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) v, View.MeasureSpec.EXACTLY);
            }
        } else if (mode == 1) {
            int measuredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            if (ratio != 0) {
                // Mode 1 derives height from width: width 600 with ratio 1.5 gives an exact height
                // of 400; a ratio of 0 skips this and avoids dividing by zero.
                float v = measuredWidth / ratio;
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) v, View.MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
