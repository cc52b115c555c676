package ads.sdk.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Collection;

import app.common.text.codec.decoder.StringDecoder2;

/**
 * Utility class for URL checking and validation.
 */
public class UrlUtils {

    /**
     * @param url URL to check
     * @return boolean indicating whether the given string has one of the accepted schemes
     */
    public static boolean isAcceptedSchemeUrl(final String url) {
        return isAcceptedSchemeUri(Uri.parse(url));
    }

    /**
     * @param uri URI to check
     * @return boolean indicating whether the given URI has one of the accepted schemes
     */
    public static boolean isAcceptedSchemeUri(final Uri uri) {
        return uri != null && uri.getScheme() != null
                && (uri.getScheme().equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 28)) || uri.getScheme()
                .equalsIgnoreCase(StringDecoder2.decode(new byte[]{}, 80)));
    }

    /**
     * @param url URL to check
     * @return boolean indicating whether the given string is non-empty and has none of the accepted schemes.
     */
    public static boolean isOtherSchemeUrl(final String url) {
        return !TextUtils.isEmpty(url) && !isAcceptedSchemeUrl(url);
    }

    /**
     * Determines if the host part of given {@code url} match the list of host specified by
     * {@code hosts} argument.
     * <p>
     * In case that {@code url} is in invalid format, the error is logged and {@code false} is returned.
     * </p>
     *
     * @param hosts {@link java.util.Collection} of host string
     */
    public static boolean isHostInList(String url, Collection<String> hosts) {
        boolean result = false;
        try {
            if (!TextUtils.isEmpty(url) && hosts != null && hosts.size() > 0) {
                Uri uri = Uri.parse(url);
                if (hosts.contains(uri.getHost())) {
                    result = true;
                }
            }
        } catch (Throwable throwable) {
            AdLogger.error(throwable.getMessage(), throwable);
        }
        return result;
    }

}
