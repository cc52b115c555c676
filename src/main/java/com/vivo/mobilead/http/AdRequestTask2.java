/*
 * Builds one ad request from caller content and a timestamp, and runs it when called as a
 * Callable. The constructor prepares an EncryptedRequest with an AdInfoParser, and call() sends it
 * and reports the parsed AdData or the failure to an optional listener.
 */
package com.vivo.mobilead.http;

import com.vivo.mobilead.model.AdData;
import com.vivo.mobilead.model.ApiUrls;
import com.vivo.mobilead.parser.AdInfoParser;
import com.vivo.mobilead.util.ClickReporter;

import java.util.HashMap;
import java.util.concurrent.Callable;

import app.common.text.codec.decoder.StringDecoder2;

public class AdRequestTask2 implements Callable<AdData> {

    private EncryptedRequest request;
    private RequestListener listener;

    public AdRequestTask2(String content, RequestListener listener) {
        this.listener = listener;
        HashMap<String, String> contentMap = new HashMap<String, String>();
        contentMap.put(StringDecoder2.decode(new byte[]{}, 164), content);
        String timestamp = String.valueOf(ClickReporter.getTime());
        // The timestamp is taken here, so it records when the task was built, not when call()
        // runs.
        contentMap.put(StringDecoder2.decode(new byte[]{}, 100), timestamp);

        request = new EncryptedRequest(2, ApiUrls.AD_REQUEST_URL, contentMap, null, new AdInfoParser());
    }

    @Override
    public AdData call() throws Exception {
        HttpRequest req = new HttpRequest(request);
        try {
            AdData adData = (AdData) req.doRequest();
            if (listener != null) {
                listener.onSuccess(adData);
            }
            return adData;
        } catch (RequestException e) {
            if (listener != null) {
                listener.onFailure(e.getCode(), e.getErrorMessage());
            }
        }
        // Reached only after a RequestException, so the caller gets null for a failure the
        // listener has seen.
        return null;
    }
}
