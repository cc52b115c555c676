/*
 * Turns a string into an Integer pair through one native static method.
 */
package app.ad.text;

import android.support.util.cbFg9Z;
import android.util.Pair;

public class SizeParser {
    static {
        cbFg9Z.classes2Init0(24);
    }

    public static native Pair<Integer, Integer> OooOO(String text);
}
