/*
 * Holds a log tag and a fixed cache retention period of 15 days.
 */
package ads.sdk.util;

import app.common.text.codec.decoder.StringDecoder;

public class CacheConfig {
    public static final String logTag = StringDecoder.decode(new byte[]{}, 207);

    public static long getRetentionDays() {
        return (long) 15;
    }
}
