package com.vivo.mobilead.util;

import android.text.TextUtils;

import com.vivo.ad.model.AdModel;

/** What kind of ad it is. */
public class AdUtils {

    /** An ad that advertises an app to download. */
    public static boolean isAppAd(AdModel adModel) {
        return hasAppInfo(adModel) && !TextUtils.isEmpty(adModel.getAppInfo().getDownloadUrl());
    }

    public static boolean hasAppInfo(AdModel adModel) {
        return adModel != null && adModel.getAppInfo() != null
                && !TextUtils.isEmpty(adModel.getAppInfo().getPackageName());
    }

    /** The app's details are shown for an app ad. */
    public static boolean shouldShowAppInfo(AdModel adModel) {
        return isAppAd(adModel);
    }

    public static boolean isFeedbackEnabled(AdModel adModel) {
        return adModel != null && adModel.getAdConfig() != null && adModel.getAdConfig().isFeedbackEnabled();
    }
}
