/*
 * Produces a hex digest signature for a request from its method, URL path and parameters.
 * signRequest joins the upper-cased method, the path and the output of encodeSortedParams with
 * carriage returns, then hashes that string, so the signature does not depend on the order the map
 * iterates in.
 */
package com.vivo.mobilead.http;

import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class RequestSigner {

    public static String signRequest(String method, String uri, Map<String, String> params) throws Exception {
        // A malformed uri throws here; only the path is signed, so host and query string do not
        // affect the result.
        URL url = new URL(uri);
        String str= StringDecoder.decode(new byte[]{}, 76) + url.getPath();
        LogUtil.log(StringDecoder.decode(new byte[]{}, 181), str);
        String toSign = method.toUpperCase() + "\r" + url.getPath() + "\r" + encodeSortedParams(params);
        return HashUtils.hexDigest(toSign);
    }

    /*
    将参数值编码后按键排序拼接成字符串，并在末尾追加固定后缀
     */
    private static String encodeSortedParams(Map<String, String> params) throws Exception {
        // Keys are ordered naturally; a null key throws on insert.
        SortedMap<String, String> sortedParams = new TreeMap<String, String>();
        StringBuilder result = new StringBuilder();
        try {
            Iterator iterator = params.entrySet().iterator();

            String value;
            while (iterator.hasNext()) {
                Map.Entry<String, String> param = (Map.Entry)iterator.next();
                value = param.getValue();
                // Null or empty values are kept unencoded; all others are URL-encoded with the
                // decoded charset name.
                value = TextUtils.isEmpty(value) ? param.getValue() : URLEncoder.encode(param.getValue(), StringDecoder2.decode(new byte[]{}, 146));
                sortedParams.put(param.getKey(), value);
            }

            Iterator sortedIterator = sortedParams.entrySet().iterator();

            while (sortedIterator.hasNext()) {
                Map.Entry<String, String> param = (Map.Entry)sortedIterator.next();
                // The pair separator goes before every pair but the first, so for keys b and a the
                // output starts with a and its value.
                if (result.length() > 0) {
                    result.append(StringDecoder2.decode(new byte[]{}, 149));
                }

                result.append(param.getKey());
                result.append(StringDecoder2.decode(new byte[]{}, 99));
                result.append(param.getValue());
            }

            // A fixed suffix ends the string even when params is empty.
            result.append(StringDecoder.decode(new byte[]{},161)).append(StringDecoder2.decode(new byte[]{},139)).append(StringDecoder2.decode(new byte[]{},102)).append(StringDecoder.decode(new byte[]{},12));
        } catch (UnsupportedEncodingException e) {
            // An encoding failure is rethrown wrapped in a plain Exception.
            throw new Exception(e);
        }

        return result.toString();
    }
}
