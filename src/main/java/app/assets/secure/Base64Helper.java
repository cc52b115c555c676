/*
 * Encodes bytes as standard Base64 text on a single line; NO_WRAP leaves out line breaks.
 */
package app.assets.secure;

import android.util.Base64;

/** Base64 text of bytes. */
public class Base64Helper {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
