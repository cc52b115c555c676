// Stand-in for the virtual-view template framework (outside code): a template text drawn by a TextView.
package com.vivo.advv.vaf.virtualview.view.text;

import android.text.SpannableStringBuilder;
import android.text.style.LineHeightSpan;
import android.graphics.Paint;
import android.widget.TextView;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

public class NativeText extends NativeViewBase {
    private static final int KEY_TEXT = "text".hashCode();
    protected final TextView mNative;
    protected String mText;

    public NativeText(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        mNative = new TextView(context.forViewConstruction());
        __mNative = mNative;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
        mNative.setText(text);
    }

    @Override
    public boolean setAttribute(int key, String value) {
        // Only the text itself is kept in this stub; the framework's text views also take
        // attributes such as text size and text color.
        if (key == KEY_TEXT) {
            setText(value);
            return true;
        }
        return super.setAttribute(key, value);
    }

    /** A text whose lines are all of one height. */
    public static class VVLineHeightSpannableStringBuilder extends SpannableStringBuilder {
        public void setContent(CharSequence content, final float lineHeight) {
            clear();
            clearSpans();
            append(content);
            setSpan(new LineHeightSpan() {
                @Override
                public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight2,
                        Paint.FontMetricsInt fm) {
                    int extra = (int) lineHeight - (fm.descent - fm.ascent);
                    fm.descent += extra / 2;
                    fm.ascent = fm.descent - (int) lineHeight;
                }
            }, 0, length(), SPAN_INCLUSIVE_INCLUSIVE);
        }
    }
}
