package com.vivo.mobilead.unified.base.interactive;

import com.vivo.ad.model.ClickArea;
import com.vivo.advv.vaf.virtualview.core.ViewBase;

/** Hears clicks on a template's views: a tap, an interaction (slide, shake) with its value, an area click. */
public interface AdClickListener {
    void onViewClick(ViewBase view, boolean isAutoDL, String param, int rawX, int rawY, int x, int y);

    void onInteractiveClick(ViewBase view, boolean isAutoDL, String param, int type, double value, int rawX,
            int rawY, int x, int y);

    void onAreaClick(ViewBase view, ClickArea clickArea, boolean isAutoDL);
}
