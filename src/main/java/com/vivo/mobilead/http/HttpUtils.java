/*
 * Static HTTP helpers for ad requests: query strings are parsed into maps, and those maps are
 * passed to RequestSigner so a signature can be appended to a URL, returned, or stored.
 * Placeholder tokens in tracking URLs are replaced with click, motion and view-area values. Other
 * helpers read or copy streams, set a TLS socket factory on a connection, and turn maps into JSON
 * or single-value maps. Every separator, key and charset name comes from StringDecoder or
 * AltStringDecoder at run time. Most methods catch failures and fall back to an empty string, the
 * unchanged URL or an empty map instead of throwing.
 */
package com.vivo.mobilead.http;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.ad.model.ViewArea;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import shield.runtime.runtime.strings.strings.AltStringDecoder;
import app.common.text.codec.decoder.StringDecoder;

import org.json.JSONObject;

public class HttpUtils extends BaseTask {

    /**
     * 将Map<String, List<String>> 转换为 Map<String, String>
     */
    public static Map<String, String> toSingleValueMap(Map<String, List<String>> originalMap) {
        Map<String, String> singleValueMap = new HashMap<>();
        if (originalMap == null || originalMap.size() == 0) {
            return singleValueMap;
        }
        for (Map.Entry<String, List<String>> entry : originalMap.entrySet()) {
            String key = entry.getKey();
            if (key != null) {
                List<String> valueList = entry.getValue();
                // Only the first value of each list is kept, so any later values for the same key
                // are dropped.
                String value = valueList.get(0);
                singleValueMap.put(key, value);
            }
        }
        return singleValueMap;
    }

    /**
     * NO_WRAP keeps the output on a single line, which lets it be placed in a URL or header. Any
     * failure is logged and the method returns an empty string.
     */
    public static String base64Encode(String str) {
        try {
            byte[] result = Base64.encode(str.getBytes(), Base64.NO_WRAP);
            return new String(result, AltStringDecoder.decode(new byte[] {}, 204));
        } catch (Exception e) {
            LogUtil.error(AltStringDecoder.decode(new byte[] {}, 26), StringDecoder.decode(new byte[] {}, 28), e);
        }
        return "";
    }

    /**
     * Any failure is logged and turned into an empty string, so callers such as appendQueryParam
     * always get a non-null value.
     */
    public static String urlEncode(String str) {
        try {
            String result = URLEncoder.encode(str, AltStringDecoder.decode(new byte[] {}, 51));
            return result;
        } catch (Exception e) {
            LogUtil.error(StringDecoder.decode(new byte[] {}, 17), AltStringDecoder.decode(new byte[] {}, 134), e);
        }
        return "";
    }

    /**
     * The URL's own query is parsed with URL-decoding and signed, and the signature is then
     * appended as one more parameter through appendQueryParam. If signing throws, the URL comes
     * back unchanged and without a signature.
     */
    public static String appendRequestResult(String url) {
        HashMap<String, String> query = HttpUtils.parseQuery(url, true);

        String signature = null;
        try {
            signature = RequestSigner.signRequest(StringDecoder.decode(new byte[] {}, 90), url, query);
            LogUtil.debug(AltStringDecoder.decode(new byte[] {}, 88), StringDecoder.decode(new byte[] {}, 67) + signature);
            return HttpUtils.appendQueryParam(url, StringDecoder.decode(new byte[] {}, 25), signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Returns its argument unchanged.
     */
    public static String passThrough(String url) {
        return url;
    }

    /**
     * 该方法的作用：<br>
     * 从头信息中解析相应的参数值，找不到时返回默认值
     */
    public static String extractParam(Map<String, String> headerFields, String defaultValue) {
        // headerFields must not be null. The header value is split into fields, and the loop
        // starts at index 1, so the first field is never treated as a key/value pair. Each later
        // field is trimmed and split again; fields that do not split into exactly two parts are
        // ignored. The value of the first field whose key matches is returned. For example, with
        // three fields, field 0 is skipped and fields 1 and 2 are checked in that order.
        String headerValue = headerFields.get(StringDecoder.decode(new byte[] {}, 169));
        if (headerValue != null) {
            String[] fields = headerValue.split(StringDecoder.decode(new byte[] {}, 100));
            for (int i = 1; i < fields.length; i++) {
                String subField = fields[i].trim();
                String[] pair = subField.split(AltStringDecoder.decode(new byte[] {}, 107));
                if (pair.length == 2) {
                    if (pair[0].equals(AltStringDecoder.decode(new byte[] {}, 157))) {
                        return pair[1];
                    }
                }
            }
        }
        return defaultValue;
    }

    /**
     * 读取流，返回字节数组
     *
     * @throws IOException
     */
    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        // Reads in 8 KB chunks until read returns -1 and returns everything collected so far. The
        // input stream is not closed here, so the caller still owns it.
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] data = new byte[8192];
        int nRead;
        try {
            while ((nRead = inputStream.read(data, 0, data.length)) != -1) {
                outputStream.write(data, 0, nRead);
            }
        } finally {
            outputStream.flush();
        }
        if (null != outputStream.toByteArray()) {
            return outputStream.toByteArray();
        } else {
            return new byte[0];
        }
    }

    public static void setupTlsSocketFactory(HttpsURLConnection connection) {
        try {
            // https 请求的配置类
            SSLContext sc = SSLContext.getInstance(AltStringDecoder.decode(new byte[] {}, 103));
            // Passing null key managers, trust managers and random source makes the context use
            // the platform defaults for each of them.
            sc.init(null, null, null);

            // Every exception is swallowed, so if the context cannot be created the connection
            // keeps whatever socket factory it already had.
            connection.setSSLSocketFactory(sc.getSocketFactory());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (Exception e) { }
    }

    /**
     * 从源中取出内容并读取，写入到输出流中
     *
     * @param source       源
     * @throws IOException
     */
    public static void copyStream(InputStream source, OutputStream outputStream) throws IOException {
        // The output stream is flushed and closed in the finally block even when reading fails, so
        // the caller must not use it afterwards. The source stream is left open for the caller to
        // close.
        final int BUFFER = 1024;
        final byte[] buffer = new byte[BUFFER];
        int count;

        try {
            while ((count = source.read(buffer, 0, BUFFER)) != -1) {
                outputStream.write(buffer, 0, count);
            }
        } finally {

            if (outputStream != null) {
                try {
                    outputStream.flush();
                } catch (Exception e) {
                }
                IoUtils.closeQuietly(outputStream);
            }
        }
    }

    /**
     * 签名url上的请求参数及curl上的请求参数
     */
    public static String requestWithParams(String url, boolean decodeUrl, String curl, boolean decodeCurl) {
        // Both query strings are parsed, and curl's parameters are merged over url's, so on a
        // duplicate key the value from curl wins. The signature is computed against url with the
        // merged map, and the signature itself is returned, not a URL. The method returns an empty
        // string if signing fails.
        String result = "";
        HashMap<String, String> query = HttpUtils.parseQuery(url, decodeUrl);
        HashMap<String, String> qcurl = HttpUtils.parseQuery(curl, decodeCurl);
        String signature = null;
        try {
            if (query != null && qcurl != null) {
                query.putAll(qcurl);
            }
            signature = RequestSigner.signRequest(StringDecoder.decode(new byte[] {}, 113), url, query);
            result = signature;
            LogUtil.debug(AltStringDecoder.decode(new byte[] {}, 159), AltStringDecoder.decode(new byte[] {}, 121) + signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 该方法的作用：<br>
     * 对url地址签名，保存在map中
     */
    public static void requestAndStore(String urlClick, Map<String, String> urlMap) {
        String signature = null;
        try {
            // The map is signed before the signature entry is added, so the signature never covers
            // itself. The caller's map is changed in place, and it is left unchanged if signing
            // throws.
            signature = RequestSigner.signRequest(AltStringDecoder.decode(new byte[] {}, 186), urlClick, urlMap);
            LogUtil.debug(AltStringDecoder.decode(new byte[] {}, 55), AltStringDecoder.decode(new byte[] {}, 150) + signature);
            urlMap.put(StringDecoder.decode(new byte[] {}, 22), signature);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在url后追加经过URL编码的参数
     */
    public static String appendQueryParam(String url, String key, String value) {
        // The separator placed before the key depends on whether the URL already contains a
        // certain marker. The key is inserted as it is, and only the value is URL-encoded; if that
        // encoding fails, the value becomes an empty string.
        if (url.contains(StringDecoder.decode(new byte[] {}, 129))) {
            return url + AltStringDecoder.decode(new byte[] {}, 33) + key + StringDecoder.decode(new byte[] {}, 78) + HttpUtils.urlEncode(value);
        } else {
            return url + AltStringDecoder.decode(new byte[] {}, 32) + key + StringDecoder.decode(new byte[] {}, 173) + HttpUtils.urlEncode(value);
        }
    }

    /**
     * Always returns a non-null map and never throws for a missing or malformed query. A later
     * parameter with the same key overwrites an earlier one.
     */
    public static HashMap<String, String> parseQuery(String url, boolean decoded) {
        HashMap<String, String> result = new HashMap<String, String>();
        if (TextUtils.isEmpty(url)) {
            return result;
        }
        String query = null;
        if (url.contains(AltStringDecoder.decode(new byte[] {}, 79))) {
            try {
                // Only the segment after the first marker and before any second one is used. If
                // nothing follows the marker, index 1 does not exist, and the caught exception
                // leaves the query empty.
                query = url.split(AltStringDecoder.decode(new byte[] {}, 178))[1];
            } catch (Exception e) {
                e.printStackTrace();
                query = "";
            }
        } else {
            query = url;
        }
        // An empty query, or one with no key/value separator, is logged and gives an empty map.
        if (TextUtils.isEmpty(query) || !query.contains(AltStringDecoder.decode(new byte[] {}, 54))) {
            LogUtil.error(StringDecoder.decode(new byte[] {}, 193), AltStringDecoder.decode(new byte[] {}, 14));
            return result;
        }
        for (String param : query.split(AltStringDecoder.decode(new byte[] {}, 182))) {
            // String.split drops trailing empty strings, so a parameter with nothing after its
            // separator has length 1 and is stored with an empty value. An empty parameter has
            // length 0 and is skipped. When a parameter splits into more than two parts, only the
            // second part is kept as the value.
            String[] parts = param.split(AltStringDecoder.decode(new byte[] {}, 128));
            if (parts.length > 1) {
                if (TextUtils.isEmpty(parts[1])) {
                    parts[1] = "";
                }
                String value = parts[1];
                if (decoded) {
                    try {
                        // If decoding fails, the raw, still-encoded value is stored instead.
                        value = URLDecoder.decode(value, StringDecoder.decode(new byte[] {}, 159));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                result.put(parts[0], value);
            } else if (parts.length == 1) {
                result.put(parts[0], "");
            }
        }

        return result;
    }

    /**
     * 该方法的作用：<br>
     * 替换url中的占位参数
     */
    public static String replacePlaceholders(String url, long openTime, int clickCount, float x, float y, float orix, float oriy, float cTime, float moveX, float moveY, float moveZ,
            ViewArea adItem, int clickType, String dspId, String token, String ssp, String advertiser, String area, String regionCode, String clickId, String tId) {

        String safeUrl = url;

        // Only click type 2 fills the click-type, dspId, token, ssp and advertiser tokens, and
        // each of these values is URL-encoded. For other click types these tokens stay in the URL.
        if (clickType == 2) {
            if (url.contains(StringDecoder.decode(new byte[] {}, 144))) {
                String methods = HttpUtils.urlEncode(String.valueOf(clickType));
                safeUrl = url.replace(AltStringDecoder.decode(new byte[] {}, 127), methods);
            }
            if (safeUrl.contains(StringDecoder.decode(new byte[] {}, 80))) {
                String methods = HttpUtils.urlEncode(dspId);
                safeUrl = safeUrl.replace(AltStringDecoder.decode(new byte[] {}, 20), methods);
            }
            if (safeUrl.contains(AltStringDecoder.decode(new byte[] {}, 90))) {
                String methods = HttpUtils.urlEncode(token);
                safeUrl = safeUrl.replace(StringDecoder.decode(new byte[] {}, 121), methods);
            }
            if (safeUrl.contains(StringDecoder.decode(new byte[] {}, 41))) {
                String methods = HttpUtils.urlEncode(ssp);
                safeUrl = safeUrl.replace(AltStringDecoder.decode(new byte[] {}, 25), methods);
            }

            if (safeUrl.contains(AltStringDecoder.decode(new byte[] {}, 0))) {
                String methods = HttpUtils.urlEncode(advertiser);
                safeUrl = safeUrl.replace(AltStringDecoder.decode(new byte[] {}, 244), methods);
            }
        }

        // area and regionCode are inserted without URL-encoding.
        if (safeUrl.contains(AltStringDecoder.decode(new byte[] {}, 19))) {
            safeUrl = safeUrl.replace(StringDecoder.decode(new byte[] {}, 200), area);
        }

        if (safeUrl.contains(AltStringDecoder.decode(new byte[] {}, 203))) {
            safeUrl = safeUrl.replace(AltStringDecoder.decode(new byte[] {}, 67), regionCode);
        }

        // Counters are URL-encoded, while the float coordinates and motion values below use
        // String.valueOf directly, so 12.5f becomes "12.5".
        if (safeUrl.contains(AltStringDecoder.decode(new byte[] {}, 76))) {
            String methods = HttpUtils.urlEncode(String.valueOf(openTime));
            safeUrl = safeUrl.replace(StringDecoder.decode(new byte[] {}, 9), methods);
        }

        if (safeUrl.contains(AltStringDecoder.decode(new byte[] {}, 172))) {
            String methods = HttpUtils.urlEncode(String.valueOf(clickCount));
            safeUrl = safeUrl.replace(StringDecoder.decode(new byte[] {}, 203), methods);
        }

        if (safeUrl.contains(AltStringDecoder.decode(new byte[] {}, 254))) {
            String methods = String.valueOf(orix);
            safeUrl = safeUrl.replace(AltStringDecoder.decode(new byte[] {}, 164), methods);
        }

        if (safeUrl.contains(StringDecoder.decode(new byte[] {}, 110))) {
            String methods = String.valueOf(oriy);
            safeUrl = safeUrl.replace(StringDecoder.decode(new byte[] {}, 68), methods);
        }

        if (safeUrl.contains(AltStringDecoder.decode(new byte[] {}, 167))) {
            String methods = String.valueOf(x);
            safeUrl = safeUrl.replace(StringDecoder.decode(new byte[] {}, 70), methods);
        }

        if (safeUrl.contains(AltStringDecoder.decode(new byte[] {}, 61))) {
            String methods = String.valueOf(y);
            safeUrl = safeUrl.replace(AltStringDecoder.decode(new byte[] {}, 202), methods);
        }

        if (safeUrl.contains(AltStringDecoder.decode(new byte[] {}, 199))) {
            String methods = String.valueOf(cTime);
            safeUrl = safeUrl.replace(AltStringDecoder.decode(new byte[] {}, 93), methods);
        }

        if (safeUrl.contains(AltStringDecoder.decode(new byte[] {}, 111))) {
            String methods = String.valueOf(moveX);
            safeUrl = safeUrl.replace(StringDecoder.decode(new byte[] {}, 235), methods);
        }

        if (safeUrl.contains(StringDecoder.decode(new byte[] {}, 165))) {
            String methods = String.valueOf(moveY);
            safeUrl = safeUrl.replace(StringDecoder.decode(new byte[] {}, 29), methods);
        }

        if (safeUrl.contains(StringDecoder.decode(new byte[] {}, 9))) {
            String methods = String.valueOf(moveZ);
            safeUrl = safeUrl.replace(AltStringDecoder.decode(new byte[] {}, 230), methods);
        }

        // With a view area, its visibility flag and its four edges are written into the URL.
        // Without one, only the visibility token is filled, with "false", and the edge tokens are
        // left as they are.
        if (adItem != null) {
            if (safeUrl.contains(StringDecoder.decode(new byte[] {}, 233))) {
                String methods = Boolean.toString(adItem.isVisible());
                safeUrl = safeUrl.replace(StringDecoder.decode(new byte[] {}, 106), methods);
            }

            if (safeUrl.contains(StringDecoder.decode(new byte[] {}, 38))) {
                String methods = String.valueOf(adItem.getTop());
                safeUrl = safeUrl.replace(StringDecoder.decode(new byte[] {}, 32), methods);
            }

            if (safeUrl.contains(StringDecoder.decode(new byte[] {}, 174))) {
                String methods = String.valueOf(adItem.getLeft());
                safeUrl = safeUrl.replace(AltStringDecoder.decode(new byte[] {}, 30), methods);
            }

            if (safeUrl.contains(AltStringDecoder.decode(new byte[] {}, 103))) {
                String methods = String.valueOf(adItem.getBottom());
                safeUrl = safeUrl.replace(AltStringDecoder.decode(new byte[] {}, 226), methods);
            }

            if (safeUrl.contains(AltStringDecoder.decode(new byte[] {}, 131))) {
                String methods = String.valueOf(adItem.getRight());
                safeUrl = safeUrl.replace(AltStringDecoder.decode(new byte[] {}, 96), methods);
            }

        } else {
            if (safeUrl.contains(AltStringDecoder.decode(new byte[] {}, 173))) {
                String methods = Boolean.toString(false);
                safeUrl = safeUrl.replace(StringDecoder.decode(new byte[] {}, 207), methods);
            }
        }

        // An empty clickId or tId leaves its token in the URL. clickId is inserted raw, while tId
        // is URL-encoded.
        if (safeUrl.contains(StringDecoder.decode(new byte[] {}, 142))) {
            if (!TextUtils.isEmpty(clickId)) {
                safeUrl = safeUrl.replace(StringDecoder.decode(new byte[] {}, 248), clickId);
            }
        }

        if (safeUrl.contains(AltStringDecoder.decode(new byte[] {}, 235))) {
            if (!TextUtils.isEmpty(tId)) {
                String methods = HttpUtils.urlEncode(tId);
                safeUrl = safeUrl.replace(StringDecoder.decode(new byte[] {}, 210), methods);
            }
        }

        return safeUrl;
    }

    /**
     * 该方法的作用：<br>
     * 将map转化为json
     */
    public static String toJsonString(HashMap<String, String> queryMap) {
        JSONObject jsQueryMap = new JSONObject();
        if (queryMap == null || queryMap.size() == 0) {
            return "";
        }

        try {
            for (HashMap.Entry<String, String> entry : queryMap.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    continue;
                }
                try {
                    jsQueryMap.put(key, value);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }

        } catch (Exception e) {
        }

        return jsQueryMap.toString();
    }

}
