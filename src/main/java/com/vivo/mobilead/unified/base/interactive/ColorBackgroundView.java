/*
 * Fills a rectangle inset from the view's edges with one colour. The inset on every side is the
 * view's height times the ratio given to setBorderWidth.
 */
package com.vivo.mobilead.unified.base.interactive;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/** A plain colour background of a template with a border of a ratio of its height. */
public class ColorBackgroundView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float borderRatio;

    public ColorBackgroundView(Context context) {
        super(context);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(float ratio) {
        borderRatio = ratio;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The width is also inset by the height-based amount. For a 200-tall view and a ratio of
        // 0.05, the inset is 10 on all four sides.
        float inset = getHeight() * borderRatio;
        canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, paint);
    }
}
