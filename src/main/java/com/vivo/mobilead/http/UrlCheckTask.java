/*
 * Confirms that a click URL is available, first from the image cache and otherwise by downloading
 * it, and returns 0 for success or 1 for failure. On each path it also tells the optional
 * ErrorListener the same outcome.
 */
package com.vivo.mobilead.http;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.util.LogUtil;

import java.util.concurrent.Callable;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class UrlCheckTask implements Callable<Integer> {
    private String url;
    private ErrorListener listener;

    public UrlCheckTask(String md5, String clickUrl, ErrorListener listener) {
        this.url = clickUrl;
        this.listener = listener;
    }

    @Override
    public Integer call() throws Exception {
        // A null URL fails at once with error code 402122, without touching the cache or the
        // network.
        if (url == null) {
            if (listener != null) {
                listener.onFailure(new AdError(402122, StringDecoder.decode(new byte[]{},64), null, null));
            }
            return 1;
        }
        boolean exist = ImageCache.getInstance().hasDataEntry(url);
        LogUtil.info(StringDecoder.decode(new byte[]{}, 127), StringDecoder2.decode(new byte[]{}, 8) + exist);
        // A cached entry counts as success, and no network request is made.
        if (exist) {
            if (listener != null) {
                listener.onSuccess();
            }
            return 0;
        }
        UrlRequest urlRequest = new UrlRequest(url, null);
        HttpRequest httpRequest = new HttpRequest(urlRequest);
        try {
            // Asks HttpRequest for the download with a retry count of 3; only the code and message
            // of a RequestException reach the listener.
            httpRequest.requestWithRetry(3);
        } catch (RequestException e) {
            if (listener != null) {
                listener.onFailure(new AdError(e.getCode(), e.getErrorMessage(), null, null));
            }
            return 1;
        }
        if (listener != null) {
            listener.onSuccess();
        }
        return 0;
    }
}
