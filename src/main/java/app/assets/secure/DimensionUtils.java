/*
 * Looks up a dimension resource by a decoded name, type and package, and returns its pixel size,
 * or 0 when getIdentifier reports no match as id 0.
 */
package app.assets.secure;

import android.content.Context;

import app.common.text.codec.decoder.StringDecoder;
import app.res.text.codec.strings.TextDecoder;

public class DimensionUtils {
    public static int getDimensionSize(Context context) {
        int resourceId = context.getResources().getIdentifier(
                TextDecoder.decode(new byte[]{}, 91),
                TextDecoder.decode(new byte[]{}, 29),
                StringDecoder.decode(new byte[]{}, 77));
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
