/*
 * Draws a template's text view over a rounded, clipped background. Corner radii live in an
 * eight-value array, two per corner in the order top-left, top-right, bottom-right, bottom-left,
 * as Path.addRoundRect expects. The corner setters fill one pair each and applySize fills all
 * eight. onDraw clips to that rounded shape, paints the colour and then the picture, and only
 * after that lets the TextView draw its text on top.
 */
package com.vivo.mobilead.unified.base.interactive;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

/** A template's text drawn over a rounded background: a colour or a picture scaled by the scale type. */
public class BackgroundTextView extends TextView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Each corner takes an x and a y radius, and zero gives a square corner.
     */
    private final float[] radii = new float[8];
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
    private int bgColor;
    private Bitmap picture;

    public BackgroundTextView(Context context) {
        super(context);
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        if (scaleType != null) {
            this.scaleType = scaleType;
        }
    }

    /** Sets a size of the given unit's kind (0 = every corner's radius) to the value. */
    public void applySize(int kind, float value) {
        // Any kind other than 0 leaves the radii unchanged.
        if (kind == 0) {
            for (int i = 0; i < radii.length; i++) {
                radii[i] = value;
            }
        }
    }

    public void setBorderTopLeftRadius(int radius) {
        // A zero or negative radius leaves the corner as it was, so these setters cannot clear a
        // radius set earlier.
        if (radius > 0) {
            radii[0] = radii[1] = radius;
        }
    }

    public void setBorderTopRightRadius(int radius) {
        if (radius > 0) {
            radii[2] = radii[3] = radius;
        }
    }

    public void setBorderBottomRightRadius(int radius) {
        if (radius > 0) {
            radii[4] = radii[5] = radius;
        }
    }

    public void setBorderBottomLeftRadius(int radius) {
        if (radius > 0) {
            radii[6] = radii[7] = radius;
        }
    }

    public void applyTypeface(Typeface typeface, int style) {
        setTypeface(typeface, style);
    }

    public void applyLineSpacing(float extra, float multiplier) {
        setLineSpacing(extra, multiplier);
    }

    public void setTvBg(int color) {
        bgColor = color;
        invalidate();
    }

    public void setPicBg(Bitmap bitmap) {
        picture = bitmap;
        invalidate();
    }

    /** A picture background from an image's bytes (or its cached file). */
    public void setDataBg(byte[] data, File file) {
        // The bytes are decoded first, and the file is read only when there are no bytes or they
        // fail to decode. If both fail, the picture is set to null and no picture is drawn.
        Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null && file != null) {
            bitmap = BitmapFactory.decodeFile(file.getPath());
        }
        setPicBg(bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path path = new Path();
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        // A colour value of 0 (fully transparent) is treated as no colour at all.
        if (bgColor != 0) {
            canvas.drawColor(bgColor);
        }
        if (picture != null) {
            if (scaleType == ImageView.ScaleType.CENTER_CROP) {
                // The larger of the two scales makes the picture cover the whole view, and
                // centring lets the overflow fall outside the clip. Example: a 200×100 picture in
                // a 100×100 view gives scale max(0.5, 1) = 1, so it is drawn 200 wide from x = -50
                // to 150.
                float scale = Math.max(rect.width() / picture.getWidth(), rect.height() / picture.getHeight());
                float w = picture.getWidth() * scale;
                float h = picture.getHeight() * scale;
                canvas.drawBitmap(picture, null, new RectF((rect.width() - w) / 2, (rect.height() - h) / 2,
                        (rect.width() + w) / 2, (rect.height() + h) / 2), paint);
            } else {
                // Every other scale type stretches the picture to the view's bounds, as FIT_XY
                // does.
                canvas.drawBitmap(picture, null, rect, paint);
            }
        }
        // Restoring the canvas before super.onDraw keeps the text outside the rounded clip.
        canvas.restore();
        super.onDraw(canvas);
    }
}
