/*
 * A TextView that picks a pixel text size on every draw, so that the text, scaled from its
 * measured width, fits the width saved by the last measure pass minus a margin. The size is kept
 * between a minimum and a maximum. onMeasure stores that width, and onDraw computes and applies
 * the size before drawing. The three limits start from dp defaults and can be overridden by XML
 * attributes or the setters. Until onMeasure has run the available width is 0, so nonempty text
 * drops to the minimum size.
 */
package app.autotext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.zm.kbhcr.vivo.R;

import sdk.core.base.common.display.DensityUtil2;
import app.assets.secure.LogUtil;
import sdk.text.obfuscation.codec.decode.AdStringDecoder;
import app.common.text.codec.decoder.StringDecoder;

@SuppressLint({"AppCompatCustomView"})
public class AutoSizeTextView extends TextView {
    // Pixel width the text may use; set by onMeasure and 0 until then.
    private int availableWidth;
    // initAttributes replaces all three starting values in every constructor, so these numbers are
    // never used as they stand.
    private float mMinTextSize = 4;
    private float mMaxTextSize = 10;
    private float mMargin = 6;


    public AutoSizeTextView(Context context) {
        this(context, null);
        // initAttributes already ran inside the delegated constructor; it resets to the dp
        // defaults before reading attrs, so running it again gives the same values.
        this.initAttributes(context, null);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.initAttributes(context, attrs);
    }

    public AutoSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        mMinTextSize = DensityUtil2.dpToPx(context, 8);
        mMaxTextSize = DensityUtil2.dpToPx(context, 14);
        mMargin = DensityUtil2.dpToPx(context, 6);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{
                    R.attr.fha, R.attr.vba, R.attr.vub
            });
            // Indices follow the order of the attribute array: index 2 (R.attr.vub) gives the
            // minimum, 1 (R.attr.vba) the maximum and 0 (R.attr.fha) the margin. An attribute that
            // is not set keeps its default.
            mMinTextSize = typedArray.getDimension(2, mMinTextSize);
            mMaxTextSize = typedArray.getDimension(1, mMaxTextSize);
            mMargin = typedArray.getDimension(0, mMargin);
            typedArray.recycle();
        }
    }

    // Adds up each character width rounded up, so the total can exceed the exact width; e.g.
    // widths 3.2, 4.0 and 5.7 give 4 + 4 + 6 = 14. Null or empty text gives 0.
    public int measureTextWidth(Paint paint, final String text) {
        if (text != null && text.length() > 0) {
            int length = text.length();
            float width[] = new float[length];
            paint.getTextWidths(text, width);
            int textWidth = 0;
            for (int i = 0; i < length; i++) {
                textWidth += (int) Math.ceil(width[i]);
            }
            return textWidth;
        } else {
            return 0;
        }
    }

    public float getmMargin() {
        return mMargin;
    }

    public float getmMaxTextSize() {
        return mMaxTextSize;
    }

    public float getmMinTextSize() {
        return mMinTextSize;
    }

    // Shrinks the text to fit the available width, clamped to the min/max size.
    @Override
    public void onDraw(Canvas canvas) {
        float textSize = mMaxTextSize;
        // Scales the width at the current size linearly to the maximum size; e.g. 200 px at a 20
        // px size with a 28 px maximum gives 280.
        float mTextWidth = measureTextWidth(getPaint(), getText().toString()) * mMaxTextSize / getTextSize();
        if (mTextWidth > availableWidth) {
            // Same as availableWidth * mMaxTextSize / mTextWidth: with 280 px needed, 140 px
            // available and a 28 px maximum, the size becomes 14 px.
            textSize = availableWidth / (mTextWidth / textSize);
        }
        // A margin larger than the measured width makes availableWidth negative, which gives a
        // negative size; this clamp lifts it to the minimum.
        if (textSize < mMinTextSize) {
            textSize = mMinTextSize;
        }

        // Reached only when the minimum is set above the maximum through attributes or setters;
        // the maximum then wins.
        if (textSize > mMaxTextSize) {
            textSize = mMaxTextSize;
        }
        // Logs the chosen size and the maximum after clamping.
        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 219), AdStringDecoder.decode(new byte[]{}, 30) + textSize);
        LogUtil.logInfo(AdStringDecoder.decode(new byte[]{}, 134), AdStringDecoder.decode(new byte[]{}, 254) + mMaxTextSize);

        // The size is applied in raw pixels because all three limits are held in pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        super.onDraw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Takes the spec size whatever its mode and truncates it to int; e.g. a 300 px spec and a
        // 12.5 px margin give 287.
        availableWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) - mMargin);
    }


    // The setters ask for no redraw or layout. A new margin takes effect at the next onMeasure and
    // new sizes at the next onDraw.
    public void setmMargin(float mMargin) {
        this.mMargin = mMargin;
    }

    public void setmMaxTextSize(float mMaxTextSize) {
        this.mMaxTextSize = mMaxTextSize;
    }

    public void setmMinTextSize(float mMinTextSize) {
        this.mMinTextSize = mMinTextSize;
    }
}
