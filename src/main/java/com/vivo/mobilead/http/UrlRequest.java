/*
 * Downloads a URL and stores the body in the image cache, keyed by that URL; the result only tells
 * whether storing succeeded.
 */
package com.vivo.mobilead.http;

import com.vivo.mobilead.cache2.ImageCache;

import java.util.Map;

/** Fetches a file (an image or a video) into the SDK's data cache. */
public class UrlRequest extends ApiRequest<UrlRequest.Result> {

    public static class Result {
        public boolean success;
    }

    public UrlRequest(String url, RequestSettings settings) {
        super(1, url, settings);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public Result parse(NetResponse response) {
        Result result = new Result();
        // A missing response or body gives false without touching the cache; the short-circuit
        // order keeps putData from ever receiving a null stream.
        result.success = response != null && response.stream != null
                && ImageCache.getInstance().putData(getUrl(), response.stream);
        return result;
    }
}
