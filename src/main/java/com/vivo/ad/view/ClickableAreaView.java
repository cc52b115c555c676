package com.vivo.ad.view;

import android.content.Context;

/** A clickable area of the ad; either of a click type or with rounded corners (radii in px). */
public class ClickableAreaView extends ClickableLayout {

    public ClickableAreaView(Context context, int clickType) {
        super(context);
    }

    public ClickableAreaView(Context context, float[] radii) {
        super(context);
        android.graphics.drawable.GradientDrawable bg = new android.graphics.drawable.GradientDrawable();
        bg.setCornerRadii(radii);
        setBackground(bg);
    }
}
