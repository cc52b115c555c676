/*
 * Holds one centred label that fills the whole frame. Callers take the label from getTextView to
 * bind text or actions to it. setBgColor colours the frame behind the label, and setTextColor
 * colours only the label.
 */
package com.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A button area with its label: the ad binds its action to the label. */
public class ButtonView extends FrameLayout {
    private final TextView textView;

    public ButtonView(Context context) {
        this(context, null);
    }

    public ButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // MATCH_PARENT both ways makes the label cover the frame, so centred text sits in the
        // button's middle.
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getTextView() {
        return textView;
    }

    public void setBgColor(int color) {
        setBackgroundColor(color);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }
}
