package com.vivo.ad.view;

import android.content.Context;

/** A clickable image of the ad; the click type tells which part of the ad it is. */
public class ClickableView extends AdImageView {
    protected final int clickType;

    public ClickableView(Context context, int clickType) {
        super(context);
        this.clickType = clickType;
    }
}
