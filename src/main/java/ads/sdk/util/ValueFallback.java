/*
 * Returns values from SystemInfoSource and replaces null with a decoded constant. An empty string
 * passes through unchanged, since only null triggers the fallback.
 */
package ads.sdk.util;

import ads.sdk.client.impl.info.SystemInfoSource;
import app.common.text.codec.decoder.StringDecoder2;

public class ValueFallback {

    public static String getPrimaryValue() {
        final String primaryValue = SystemInfoSource.queryPrimaryValue();
        return primaryValue == null ? StringDecoder2.decode(new byte[]{}, 29) : primaryValue;
    }

    public static String getSecondaryValue() {
        final String secondaryValue = SystemInfoSource.querySecondaryValue();
        return secondaryValue == null ? StringDecoder2.decode(new byte[]{}, 85) : secondaryValue;
    }
}
