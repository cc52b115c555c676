package com.vivo.ad.view;

import android.content.Context;
import android.widget.LinearLayout;

/** A row or column of the ad's widgets. */
public class AdWidgetLayout extends LinearLayout {

    public AdWidgetLayout(Context context) {
        super(context);
    }
}
