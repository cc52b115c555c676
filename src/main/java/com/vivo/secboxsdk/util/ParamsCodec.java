/*
 * Turns a parameter map into one URL-encoded query string and parses a URL's query part back into
 * an ordered map. buildQuery encodes each key and value, joins them with separators, then
 * URL-encodes the joined text once more. parseQuery takes the text after a marker, scans it into
 * name/value tokens, and keeps insertion order. It returns null instead of a partial map when a
 * token cannot be parsed or a key repeats.
 */
package com.vivo.secboxsdk.util;

import android.text.TextUtils;

import com.vivo.secboxsdk.SecBoxCipherException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

/**
 * 对请求参数进行URL参数处理
 * 
 */
public final class ParamsCodec {

    /**
     * 构造请求的query参数
     * 
     * @param params 业务方传入的参数Map
     * @return query参数
     * @throws UnsupportedEncodingException
     */
    public static String buildQuery(Map<String, String> params) throws UnsupportedEncodingException {
        // Pairs follow the map's own key iteration order; an empty map yields an empty string.
        List<String> keys = new ArrayList<String>(params.keySet());
        StringBuilder query = new StringBuilder();

        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = params.get(key);
            // Empty keys and values are appended without being encoded.
            if (!TextUtils.isEmpty(key)) {
                key = URLEncoder.encode(key, StringDecoder2.decode(new byte[]{}, 53));
            }

            if (!TextUtils.isEmpty(value)) {
                value = URLEncoder.encode(value, StringDecoder.decode(new byte[]{}, 9));
            }

            // Only the last pair omits the trailing separator, so two entries give key1,
            // separator, value1, pair separator, key2, separator, value2.
            if (i == keys.size() - 1) {
                query.append(key).append(StringDecoder2.decode(new byte[]{}, 216)).append(value);
            } else {
                query.append(key).append(StringDecoder.decode(new byte[]{}, 86)).append(value).append(StringDecoder2.decode(new byte[]{}, 18));
            }
        }

        // The whole joined string is encoded again, so any percent escape produced above has its
        // percent sign encoded a second time.
        return URLEncoder.encode(query.toString(), StringDecoder2.decode(new byte[]{}, 15));
    }
    
    /**
     * 将url参数转换成map
     * 
     * @param url 带参数的地址
     * @return map，解析出错时为null
     */
    public static Map<String, String> parseQuery(String url) {
        // LinkedHashMap keeps pairs in the order they appear. Empty input returns this empty map,
        // not null.
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (TextUtils.isEmpty(url)) {
            return map;
        }

        String subUrl = null;
        String[] parts;
        // The URL must contain the marker, and the limit of 2 keeps everything after the first
        // split match as the query part.
        if (url.contains(StringDecoder2.decode(new byte[]{}, 248)) && (parts = url.split(StringDecoder2.decode(new byte[]{}, 46), 2)) != null && 2 == parts.length) {
            subUrl = parts[1];
        }
        
        // A URL with no marker, or with nothing after it, gives an empty map.
        if (TextUtils.isEmpty(subUrl)) {
            return map;
        }
        
        Scanner scanner = null;
        try {
            scanner = new Scanner(subUrl);
            // The Scanner delimiter is a regular expression and separates the name/value tokens.
            scanner.useDelimiter(StringDecoder.decode(new byte[]{}, 209));
            while (scanner.hasNext()) {
                String[] nameValue = scanner.next().split(StringDecoder2.decode(new byte[]{}, 61), 2);

                if (nameValue.length > 2) {
                    throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 27), -1000);
                }
                String key = nameValue[0];
                // A token with no value separator maps its name to "".
                String value = nameValue.length == 1 ? "" : nameValue[1];
                // A repeated key throws here; the catch below turns this into a null result.
                if (map.containsKey(key)) {
                    throw new SecBoxCipherException(StringDecoder.decode(new byte[]{}, 88), -1000);
                }

                map.put(key, value);
            }
        } catch (Exception e) {
            SecBoxLog.logError(StringDecoder.decode(new byte[]{}, 96), StringDecoder2.decode(new byte[]{}, 117) + e.getMessage());
            map = null;
        } finally {
            // The scanner is closed in every case, including after an exception.
            if (scanner != null) {                
                scanner.close();
            }
        }
        return map;
    }
}
