/*
 * Reads an integer setting, defaulting to 1, from the SDK hub's settings store.
 */
package ads.sdk.util;

import ads.sdk.core.impl.base.manager.AdSdkHub;
import app.common.text.codec.decoder.StringDecoder2;

public class CacheStatus {
    public static boolean isEnabled() {
        AdSdkHub.getInstance().getSettings().getInt(StringDecoder2.decode(new byte[]{}, 128), 1);
        throw null;
    }
}
