// Stand-in for the vivo ic library's system helpers (outside code): reads the device's product name and maker.
package com.vivo.ic;

import android.os.Build;

public class SystemUtils {
    public static String getProductName() {
        return Build.MODEL;
    }

    public static boolean isVivoPhone() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
