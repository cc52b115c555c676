package com.vivo.ad.view;

import android.content.Context;

/** A clickable layer laid over the ad. */
public class AdLayerView extends ClickableLayout {

    public AdLayerView(Context context) {
        super(context);
    }
}
