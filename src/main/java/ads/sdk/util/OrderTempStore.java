package ads.sdk.util;

import android.content.Context;

import sdk.core.base.common.display.DensityUtil2;

/** Sizes on the device's screen. */
public class OrderTempStore {

    public static int dpToPx(Context context, int dp) {
        return DensityUtil2.dpToPx(context, dp);
    }

    /** The screen's width in pixels: the size an image is decoded to when its view has none. */
    public static int getDefaultWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The screen's height in pixels. */
    public static int getDefaultHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
