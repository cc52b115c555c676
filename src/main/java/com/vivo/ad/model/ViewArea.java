/*
 * Captures where a view is visible on screen once, when the object is built, so later reads report
 * that moment and not where the view is now.
 */
package com.vivo.ad.model;

import android.graphics.Rect;
import android.view.View;

/** Where the ad's view was on screen when it was clicked. */
public class ViewArea {
    private final Rect rect = new Rect();
    private final boolean visible;

    public ViewArea(View view) {
        // getGlobalVisibleRect fills the rect in screen coordinates and returns false when no part
        // of the view is visible; the edges mean little in that case.
        visible = view.getGlobalVisibleRect(rect);
    }

    public boolean isVisible() {
        return visible;
    }

    public int getLeft() {
        return rect.left;
    }

    public int getTop() {
        return rect.top;
    }

    public int getRight() {
        return rect.right;
    }

    public int getBottom() {
        return rect.bottom;
    }
}
