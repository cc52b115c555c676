package com.vivo.mobilead.util;

import android.view.View;

/** Ids for views made in code, and a view's bounds on screen. */
public class ViewIdUtils {

    public static int generateViewId() {
        return View.generateViewId();
    }

    /** left, top, right, bottom on screen. */
    public static int[] getViewBounds(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new int[]{location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight()};
    }
}
