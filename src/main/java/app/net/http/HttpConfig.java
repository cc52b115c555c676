/*
 * Plain holder of client settings: three timeouts in seconds, each defaulting to 60, and an
 * insertion-ordered header map, with a toString that lists them.
 */
package app.net.http;

import java.util.LinkedHashMap;
import java.util.Map;

import app.common.util.log.AdLogger;

public class HttpConfig {
    public int connectTimeoutSeconds = 60;
    public int writeTimeoutSeconds = 60;
    public int readTimeoutSeconds = 60;
    public Map<String, String> headers = new LinkedHashMap<>();

    @Override
    public String toString() {
        return AdLogger.decode(new byte[0], 62) + connectTimeoutSeconds + AdLogger.decode(new byte[0], 86) + headers + AdLogger.decode(new byte[0], 147) + readTimeoutSeconds + AdLogger.StringDecoder2.decode(new byte[0], 214) + writeTimeoutSeconds + '}';
    }
}
