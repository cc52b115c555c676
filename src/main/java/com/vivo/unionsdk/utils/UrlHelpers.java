/*
 * Builds and reads URL queries: appendParams adds encoded pairs to a URL, getUriQueryMap reads
 * them back into a map, getPureUrl cuts off the query and fragment, and the account and signing
 * helpers fill in the standard request parameters.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.unionsdk.ResourceLookup;
import com.vivo.unionsdk.url.UrlSigner;

import java.util.HashMap;
import java.util.Map;

/** Builds and reads the query part of the SDK's URLs. */
public class UrlHelpers {

    public static String appendParams(String url, Map<String, String> params) {
        if (url == null || params == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Pairs with an empty key or a null value are skipped; an empty value is still added.
            if (!TextUtils.isEmpty(entry.getKey()) && entry.getValue() != null) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build().toString();
    }

    public static Map<String, String> getUriQueryMap(String url) {
        HashMap<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(url)) {
            return map;
        }
        Uri uri = Uri.parse(url);
        for (String name : uri.getQueryParameterNames()) {
            // A name repeated in the query keeps only its first value, as getQueryParameter
            // returns the first.
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }

    /** The URL without its query and fragment. */
    public static String getPureUrl(String url) {
        if (url == null) {
            return null;
        }
        int end = url.length();
        int query = url.indexOf('?');
        int fragment = url.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        // The fragment only wins when it comes before any '?': a/b#x?y gives a/b, and a/b?q#f also
        // gives a/b.
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        return url.substring(0, end);
    }

    /** The account parameters that every account-server request carries. */
    public static void appendAccountGeneralParams(Context context, Map<String, String> params) {
        // Overwrites any pkgName, model or pkgVersion already in params, which must be mutable.
        params.put("pkgName", context.getPackageName());
        params.put("model", Device.getProductName());
        params.put("pkgVersion", Helpers.formatPackageVersion(context));
    }

    /** The signature pair (name, value) that a POST request carries. */
    public static String[] getSignParamForPostRequest(HashMap<String, String> params) {
        return new String[]{"s", UrlSigner.buildSignedUrl(ResourceLookup.appContext, params)};
    }
}
