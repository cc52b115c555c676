// Stand-in for the other ad SDK's system info source (its core is not rebuilt): it finds no value, so callers take their fallback.
package ads.sdk.client.impl.info;

public class SystemInfoSource {
    public static String queryPrimaryValue() {
        return null;
    }

    public static String querySecondaryValue() {
        return null;
    }
}
