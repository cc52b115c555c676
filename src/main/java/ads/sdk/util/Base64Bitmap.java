/*
 * Turns Base64 text into a Bitmap, returning null for empty input, empty decoded bytes, or any
 * error thrown while decoding.
 */
package ads.sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

public class Base64Bitmap {
    public static Bitmap decodeBase64Bitmap(String encoded) {
        if (!TextUtils.isEmpty(encoded)) {
            try {
                byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
                // Empty decoded bytes are skipped, so BitmapFactory is never asked to decode a
                // zero-length array.
                if (bytes != null && bytes.length > 0) {
                    return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }
            } catch (Throwable ignored) {
            }
        }
        return null;
    }
}
