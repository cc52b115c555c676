/*
 * Reads this app's own version code from the package manager as a long.
 */
package com.landeno.privacyview;

import android.content.Context;
import android.content.pm.PackageManager;

/** The app's own version code. */
public class AppUtil {

    public static long getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is expected to be found, so 0 serves as the fallback.
            return 0;
        }
    }
}
