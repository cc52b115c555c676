/*
 * Checks whether a package is installed by asking the PackageManager for its info; the ad overload
 * checks the ad's app package with the ad manager's context.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.manager.AdManager3;

/** Whether an app is installed. */
public class PackageUtils {

    public static boolean isInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0 asks for the basic info only; a missing package throws
            // NameNotFoundException, which is read as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isInstalled(AdModel adModel) {
        return adModel != null && isInstalled(AdManager3.getInstance().getContext(), adModel.getAppPackage());
    }
}
