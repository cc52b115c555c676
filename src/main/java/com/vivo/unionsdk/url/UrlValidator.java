/*
 * Decides whether a URL string has one of two decoded prefixes and a host ending in one of two
 * built-in suffixes. isTrustedUrl checks the prefixes first. matchesHost then rewrites characters
 * that java.net.URI can reject, parses out the host and compares it against the list. Any parse
 * error ends in false at the public entry point.
 */
package com.vivo.unionsdk.url;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public final class UrlValidator {
    // Characters that are replaced before the URL is parsed as a URI
    private static final HashMap<Character, String> replacements = new HashMap<>();

    static {
        replacements.put('|', StringDecoder2.decode(new byte[]{}, 245));
        replacements.put('>', StringDecoder.decode(new byte[]{}, 217));
        replacements.put('<', StringDecoder2.decode(new byte[]{}, 71));
        replacements.put('%', StringDecoder2.decode(new byte[]{}, 104));
        replacements.put('{', StringDecoder2.decode(new byte[]{}, 127));
        replacements.put('}', StringDecoder2.decode(new byte[]{}, 220));
        replacements.put('^', StringDecoder2.decode(new byte[]{}, 146));
        replacements.put('`', StringDecoder2.decode(new byte[]{}, 29));
        replacements.put(' ', StringDecoder2.decode(new byte[]{}, 102));
        replacements.put('\"', StringDecoder2.decode(new byte[]{}, 76));
    }

    /**
     * str and hostList must be non-null. A URISyntaxException propagates to the caller here rather
     * than giving false, and an empty host gives false.
     */
    public static boolean matchesHost(String str, ArrayList<String> hostList) throws URISyntaxException {
        if (!str.startsWith(StringDecoder.decode(new byte[]{}, 75))) {
            return false;
        }
        String processedUrl = replaceSpecialChars(str);
        String host = new URI(processedUrl).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // The host and each list entry both get a decoded prefix before endsWith compares them.
        // Entries shorter than two characters never match.
        String lowerHost = StringDecoder.decode(new byte[]{}, 10) + host;
        Iterator<String> iterator = hostList.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            if (!next.startsWith(StringDecoder2.decode(new byte[]{}, 109))) {
                next = StringDecoder.decode(new byte[]{}, 16) + next;
            }
            if (lowerHost.endsWith(next) && next.length() >= 2) {
                return true;
            }
        }
        return false;
    }

    /**
     * The input is rewritten in a single pass: each mapped character is swapped for its decoded
     * replacement, and other characters are copied. Replacement text is not rescanned, so it is
     * never replaced again.
     */
    private static String replaceSpecialChars(String input) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char currentChar = input.charAt(i);
            if (replacements.containsKey(Character.valueOf(currentChar))) {
                result.append(replacements.get(Character.valueOf(currentChar)));
            } else {
                result.append(currentChar);
            }
        }
        return result.toString();
    }

    /**
     * Null or empty input, or input with neither decoded prefix, returns false before any parsing.
     */
    public static boolean isTrustedUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else if (!url.startsWith(StringDecoder2.decode(new byte[]{}, 199)) && !url.startsWith(StringDecoder2.decode(new byte[]{}, 44))) {
            return false;
        } else {
            ArrayList<String> hostList = new ArrayList<>();
            hostList.add(StringDecoder2.decode(new byte[]{}, 135));
            hostList.add(StringDecoder2.decode(new byte[]{}, 214));
            // Any exception from matchesHost, including a malformed URI, is logged and gives
            // false, so callers only ever get true or false.
            try {
                return matchesHost(url, hostList);
            } catch (Exception e) {
                LOG.e(StringDecoder2.decode(new byte[]{}, 106), StringDecoder2.decode(new byte[]{}, 121), e);
                return false;
            }
        }
    }
}
