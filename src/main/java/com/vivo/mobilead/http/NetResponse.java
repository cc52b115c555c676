/*
 * Pairs a response's body stream with its header map, without reading or copying either.
 */
package com.vivo.mobilead.http;

import java.io.InputStream;
import java.util.Map;

/** A response's body and headers. */
public class NetResponse {
    public final InputStream stream;
    public final Map<String, String> headers;

    public NetResponse(InputStream stream, Map<String, String> headers) {
        this.stream = stream;
        this.headers = headers;
    }
}
