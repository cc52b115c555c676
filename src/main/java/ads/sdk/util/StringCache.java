/*
 * Fetches remote strings by numeric code through RemoteStringLoader and stores them in a static
 * map under caller-supplied keys; a failed fetch is logged and leaves the map untouched.
 */
package ads.sdk.util;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class StringCache {
    public static final Map<String, String> cache = new HashMap<>();
    public static final Set<String> pendingKeys = new HashSet<>();
    public static final String logTag = StringDecoder2.decode(new byte[]{},
            150);

    public static void cacheValue(String dbKey, int resourceCode) {
        // Null or empty keys are dropped before any fetch.
        if (TextUtils.isEmpty(dbKey)) {
            return;
        }

        try {
            String value = fetchValue(resourceCode);
            AdLogger.debug(logTag, StringDecoder.decode(new byte[]{}, 74), value);
            // A later call with the same key overwrites the earlier value.
            cache.put(dbKey, value);
        } catch (RemoteStringLoader.LoadException ex) {
            AdLogger.error(logTag,
                    StringDecoder2.decode(new byte[]{}, 63) + ex.getMessage(),
                    ex);
        }
    }

    public static String fetchValue(int resourceCode) throws RemoteStringLoader.LoadException {
        // The code is passed as its decimal string, e.g. 42 becomes "42".
        return RemoteStringLoader.fetchRemoteString(String.valueOf(resourceCode));
    }
}
