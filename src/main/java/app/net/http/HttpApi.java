/*
 * Thin facade over the shared HttpClientManager singleton. Constructing it forces the singleton,
 * and so its OkHttpClient, into existence. Each request method then makes a blocking call on that
 * instance and returns an HttpResponse instead of throwing.
 */
package app.net.http;

import android.util.Log;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import app.common.util.log.AdLogger;

public class HttpApi {
    public HttpApi() {
        HttpConfig config = new HttpConfig();

        // Touches the singleton so the client is built now rather than on the first request.
        init();
    }

    public final void init() {
        HttpClientManager.getInstance();
    }

    public interface ResponseCallback {
        void onResult(HttpResponse response);
    }

    public HttpResponse get(String url) {
        return getWithParams(url, null);
    }

    public HttpResponse postString(String url, String body) {
        RequestBody requestBody = RequestBody.create(
                MediaType.parse(AdLogger.decode(new byte[0], 129)),
                body);
        return post(url, requestBody);
    }

    /**
     * Logs the url and body through android Log, then blocks until the response has been read.
     */
    public final HttpResponse post(String url, RequestBody requestBody) {
        String p = AdLogger.StringDecoder2.decode(new byte[0], 65) + url + AdLogger.StringDecoder2.decode(new byte[0], 166) + requestBody.toString();
        Log.i(AdLogger.StringDecoder2.decode(new byte[0], 154), p);
        return HttpClientManager.getInstance().postBody(url, requestBody);
    }


    public HttpResponse getWithParams(String url, Map<String, String> params) {
        // Any exception from the manager yields a fresh HttpResponse, so callers see code 500 and
        // an empty message and body.
        try {
            return HttpClientManager.getInstance().get3(url, params);
        } catch (Exception e) {
            return new HttpResponse();
        }
    }
}
