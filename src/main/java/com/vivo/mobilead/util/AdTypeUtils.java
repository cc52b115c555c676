package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.AdModel;

/** What an ad's button does: 1 opens a page, 2 opens the installed app, 3 downloads the app, 4 downloads an app the ad does not name. */
public class AdTypeUtils {

    public static int getAdType(Context context, AdModel adModel) {
        if (!AdUtils.isAppAd(adModel)) {
            return 1;
        }
        if (PackageUtils.isInstalled(context, adModel.getAppPackage())) {
            return 2;
        }
        return isAppInfoValid(adModel.getMaterial()) ? 3 : 4;
    }

    public static boolean isAppInfoValid(AdMaterial material) {
        return material != null && !TextUtils.isEmpty(material.getAppName());
    }
}
