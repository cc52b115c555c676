package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

/** How the ad's template is drawn. */
public class AdStyleUtils {

    public static int getRenderType(AdModel adModel) {
        return adModel == null ? 0 : adModel.getAdStyle();
    }
}
