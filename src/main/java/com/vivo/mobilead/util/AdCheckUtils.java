package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

/** Checks of an ad. */
public class AdCheckUtils {

    /** An app ad whose app is not installed yet: a click downloads it. */
    public static boolean isDownloadAd(AdModel adModel) {
        return AdUtils.isAppAd(adModel) && !PackageUtils.isInstalled(adModel);
    }
}
