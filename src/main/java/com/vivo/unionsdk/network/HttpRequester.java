/*
 * Copies the parameters and hands each request to a DataLoadTask on a worker thread, so the caller
 * returns at once and the result comes through the callback.
 */
package com.vivo.unionsdk.network;

import com.vivo.unionsdk.utils.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

/** Sends the SDK's server requests on a worker thread (0 GET, 1 POST). */
public class HttpRequester {
    public static void request(String url, Map<String, String> params, DataLoadCallback callback, DataParser parser) {
        // With no method given, the request goes as POST.
        request(url, 1, params, callback, parser);
    }

    public static void request(String url, int method, Map<String, String> params, DataLoadCallback callback, DataParser parser) {
        // The copy keeps later changes to the caller's map out of the request; a null map stays
        // null.
        HashMap<String, String> values = params == null ? null : new HashMap<>(params);
        ThreadUtils.runOnWorkerThread(new DataLoadTask(values, method, url, callback, parser));
    }
}
