package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.mobilead.model.AdClickInfo;

/** Hears a click on one of the ad's views, with where it was pressed. */
public interface AdWidgetClickListener {
    void onClick(View view, AdClickInfo clickInfo);
}
