package com.vivo.mobilead.unified.interstitial.view;

import android.content.Context;

import com.vivo.ad.view.ClickableLayout;

/** A clickable part of the interstitial ad. */
public class InterstitialBaseView extends ClickableLayout {

    public InterstitialBaseView(Context context) {
        super(context);
    }
}
