/*
 * Static wrappers that forward their arguments to gdtadv dispatch calls, each picked by a fixed
 * numeric code, and return the boolean or pair result directly.
 */
package ads.sdk.util;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import yaq.gdtadv;

public class AdViewBridge {
    public static boolean isViewVisible(Context ctx, View view, int scrollX, boolean flag) {
        return gdtadv.getZresult(419, 1, ctx, view, scrollX, flag);
    }

    public static boolean isViewObscured(Context ctx, View view, int scrollX, boolean flag) {
        return gdtadv.getZresult(420, 1, ctx, view, scrollX, flag);
    }

    public static Pair<Boolean, Integer> getPairResult(View view, int randomSeed){
        return (Pair<Boolean, Integer>) gdtadv.getobjresult(415, 1, view, randomSeed);
    }
}
