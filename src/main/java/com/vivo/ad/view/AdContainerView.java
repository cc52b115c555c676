/*
 * Adds no behaviour to ClickableLayout, so it records presses and takes clicks exactly as that
 * class does.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.util.AttributeSet;

/** A clickable container of the ad's views. */
public class AdContainerView extends ClickableLayout {

    public AdContainerView(Context context) {
        super(context);
    }

    public AdContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
