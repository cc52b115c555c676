package com.vivo.mobilead.util;

import android.graphics.Color;

/** Colour parsing that gives transparent for a colour it cannot read. */
public class ColorUtils {

    public static int parseColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            return Color.TRANSPARENT;
        }
    }
}
