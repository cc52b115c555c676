package app.common.text.codec.decoder.base64;

import android.util.Base64;

/** Base64 step of the string decoder. */
public final class Base64Decoder {
    public static byte[] decode(byte[] src, int flags) {
        return Base64.decode(src, flags);
    }
}
