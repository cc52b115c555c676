package sdk.core.base.common.display;

import android.content.Context;

/** dp to pixels on the device's screen. */
public class DensityUtil2 {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
