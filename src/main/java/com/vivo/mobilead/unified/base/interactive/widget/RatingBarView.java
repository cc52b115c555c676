/*
 * Shows a small platform RatingBar as a template view. It has five stars filled in steps of a
 * tenth, so a rating of 4.3 shows four full stars and part of the fifth.
 */
package com.vivo.mobilead.unified.base.interactive.widget;

import android.widget.RatingBar;

import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.advv.vaf.virtualview.core.ViewCache;

/** The star rating of an advertised app in a template. */
public class RatingBarView extends NativeViewBase {
    private final RatingBar ratingBar;

    public RatingBarView(VafContext context, ViewCache viewCache) {
        super(context, viewCache);
        ratingBar = new RatingBar(context.forViewConstruction(), null, android.R.attr.ratingBarStyleSmall);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(0.1f);
        // The rating bar is the native view that the framework lays out and draws.
        __mNative = ratingBar;
    }

    public void setRating(float rating) {
        ratingBar.setRating(rating);
    }

    public static class Builder implements IBuilder {
        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new RatingBarView(context, viewCache);
        }
    }
}
