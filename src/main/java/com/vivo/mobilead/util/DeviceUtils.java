/*
 * Small static reads of the device: screen size from the system display metrics, orientation from
 * the given context's configuration, free space on the data partition, and a view's position and
 * size on screen.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;

/** The screen's size and orientation, free storage and where views are on screen. */
public class DeviceUtils {

    public static int getScreenWidth() {
        // Resources.getSystem() needs no context and reads the system's display metrics, not an
        // app's own resources.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Any orientation other than landscape, undefined included, counts as portrait.
     */
    public static boolean isPortrait(Context context) {
        return !isLandscape(context);
    }

    /** Free bytes on the data partition. */
    public static long getAvailableStorage() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes();
    }

    public static int[] getLocationOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location;
    }

    public static int[] getViewSize(View view) {
        // Both values are 0 until the view has been laid out.
        return new int[]{view.getWidth(), view.getHeight()};
    }
}
