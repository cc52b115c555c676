/*
 * Forwards fixed numeric codes to gdtadv and returns its result as a String or an int.
 */
package ads.sdk.util;

import yaq.gdtadv;

public class AdvResultReader {
    public static final String getStringResult() {
        return (String) gdtadv.getobjresult(374, 1);
    }

    public static int getIntResult() {
        return gdtadv.getIresult(378, 1);
    }
}
