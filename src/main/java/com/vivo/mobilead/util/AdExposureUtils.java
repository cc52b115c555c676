package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.ad.model.AdModel;

/** Reports that an ad's view was made. */
public class AdExposureUtils {

    public static void onAdViewCreated(Context context, AdModel adModel) {
        AdReportUtils.send("render", adModel);
    }
}
