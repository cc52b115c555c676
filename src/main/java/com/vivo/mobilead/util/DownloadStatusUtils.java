package com.vivo.mobilead.util;

import android.content.Context;

import com.vivo.ad.model.AdModel;

/** What a click on the ad's button does, as a state and as the button's text. */
public class DownloadStatusUtils {
    public static final int STATUS_OPEN_PAGE = 0;
    public static final int STATUS_OPEN_APP = 1;
    public static final int STATUS_DOWNLOAD = 2;

    public static int getClickStatus(Context context, AdModel adModel) {
        if (!AdUtils.isAppAd(adModel)) {
            return STATUS_OPEN_PAGE;
        }
        return PackageUtils.isInstalled(context, adModel.getAppPackage()) ? STATUS_OPEN_APP : STATUS_DOWNLOAD;
    }

    public static String getButtonText(Context context, AdModel adModel) {
        int status = getClickStatus(context, adModel);
        return status == STATUS_DOWNLOAD ? "Download" : status == STATUS_OPEN_APP ? "Open" : "View";
    }
}
