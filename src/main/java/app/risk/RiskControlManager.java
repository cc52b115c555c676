/*
 * Holds a static instance and a fixed TAG; the instance accessor and the one boolean check are
 * native.
 */
package app.risk;

import android.support.util.cbFg9Z;

public class RiskControlManager {
    public static RiskControlManager instance;
    public static String TAG = "RiskControlManager";

    static {
        cbFg9Z.classes2Init0(419);
    }

    public static native RiskControlManager OooOO();

    public native boolean Oo0ooo();

}
