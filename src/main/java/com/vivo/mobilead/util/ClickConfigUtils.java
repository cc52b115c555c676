package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

/** Whether a click on the reward video's dialog buttons starts the app's download. */
public class ClickConfigUtils {

    public static boolean isContinueAutoDownload(AdModel adModel) {
        return AdCheckUtils.isDownloadAd(adModel);
    }

    public static boolean isDescriptionAutoDownload(AdModel adModel) {
        return AdCheckUtils.isDownloadAd(adModel);
    }
}
