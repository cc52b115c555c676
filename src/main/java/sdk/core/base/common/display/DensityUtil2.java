package sdk.core.base.common.display;

import android.content.Context;

/** dp and pixels on the device's screen. */
public class DensityUtil2 {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Pixels to dp on the device's screen. */
    public static float convertDp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
