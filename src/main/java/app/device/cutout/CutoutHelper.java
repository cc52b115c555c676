/*
 * Gives display-cutout data for an Activity, as a Rect or a DisplayCutout. Access goes through one
 * eagerly built instance plus two static methods, and every method is native.
 */
package app.device.cutout;

import android.app.Activity;
import android.graphics.Rect;
import android.support.util.cbFg9Z;
import android.view.DisplayCutout;

import androidx.annotation.RequiresApi;

import app.notch.detect.CutoutProvider;

public final class CutoutHelper {
    public static final CutoutHelper instance;

    static {
        cbFg9Z.classes2Init0(136);
        // Built after the setup call above, so that call has already completed when the single
        // instance is constructed.
        instance = new CutoutHelper();
    }

    public final native String ooOooo0();

    public static final native boolean OooOO(Activity activity);

    /**
     * The RequiresApi levels tell lint that callers must guard these calls with API 26 or 28
     * checks; o0OOOo0 and the two static methods carry no such limit.
     */
    @RequiresApi(26)
    public final native CutoutProvider ooo0O();

    @RequiresApi(26)
    public final native Rect OOooO0oo(Activity activity);

    @RequiresApi(28)
    public final native DisplayCutout Oo0ooo(Activity activity);

    public final native Rect o0OOOo0(Activity activity);

    @RequiresApi(28)
    public final native Rect oOOo0OO(Activity activity);

    public static final native Rect OOoOO(Activity activity);

}
