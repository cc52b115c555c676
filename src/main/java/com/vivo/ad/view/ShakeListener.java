/*
 * Forwards each shake reported by ShakeManager to the ad's AdClickListener as an interactive click
 * of type 3 that carries the measured strength.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.view.View;

import com.vivo.advv.vaf.virtualview.core.ViewBase;
import com.vivo.mobilead.unified.base.interactive.AdClickListener;
import com.vivo.mobilead.unified.base.interactive.loader.AdModelLoader;

/** Turns a shake of the phone into an interaction click (type 3, its strength) on the shaken ad view. */
public class ShakeListener {
    private final ShakeManager shakeManager;
    private final LottieAnimView animView;
    private final View hintView;
    private final ViewBase view;
    private final AdClickListener clickListener;
    private final boolean autoDownload;

    public ShakeListener(Context context, ShakeManager shakeManager, LottieAnimView animView, View hintView,
            ViewBase view, AdClickListener clickListener, boolean autoDownload) {
        this.shakeManager = shakeManager;
        this.animView = animView;
        this.hintView = hintView;
        this.view = view;
        this.clickListener = clickListener;
        this.autoDownload = autoDownload;
    }

    public void onShake(double strength) {
        // With no click listener the shake is dropped.
        if (clickListener != null) {
            // The ad model is looked up from the shaken view at the moment of the click; -999 is
            // passed for each of the four remaining arguments.
            clickListener.onInteractiveClick(view, autoDownload, AdModelLoader.getModel(view), 3, strength,
                    -999, -999, -999, -999);
        }
    }
}
