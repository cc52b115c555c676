/*
 * Owns one process-wide OkHttpClient with 60-second connect, read and write timeouts taken from
 * HttpConfig, and no proxy, and turns its calls into HttpResponse objects. Synchronous methods
 * build a Request, run it with execute() and copy the code, message and body (as text or bytes)
 * into a fresh HttpResponse, leaving its defaults in place when the call throws. Asynchronous
 * methods enqueue the request and report through HttpApi.ResponseCallback on OkHttp's worker
 * threads, using errorCode for transport failures. Every request path goes through the client
 * built when getInstance() first creates the manager.
 */
package app.net.http;

import android.net.Uri;

import java.io.IOException;
import java.net.Proxy;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.assets.secure.LogUtil;
import app.common.util.log.AdLogger;

public class HttpClientManager {
    public HttpConfig config;
    public OkHttpClient client;
    public static HttpClientManager instance = null;
    /**
     * Written into async results when a request fails without any HTTP response, so callbacks can
     * tell it apart from real status codes and from HttpResponse's default 500.
     */
    public static int errorCode = -1;
    public static ReentrantLock lock = new ReentrantLock();
    public static String TAG = "HttpClientManager";

    public static String getTag() {
        return TAG;
    }

    /**
     * Double-checked creation: the unlocked null test skips locking once the instance exists, and
     * the second test inside the lock stops two racing threads from each building a client.
     */
    public static HttpClientManager getInstance() {
        if (instance == null) {
            lock.lock();
            if (instance == null) {
                instance = new HttpClientManager();
            }
            lock.unlock();

        }
        return instance;
    }

    public HttpClientManager() {
        try {
            config = new HttpConfig();
            // Built once per manager; if construction throws, the exception is dropped and client
            // stays null.
            client = new OkHttpClient.Builder()
                    .connectTimeout(config.connectTimeoutSeconds, TimeUnit.SECONDS)
                    .readTimeout(config.readTimeoutSeconds, TimeUnit.SECONDS)
                    .writeTimeout(config.writeTimeoutSeconds, TimeUnit.SECONDS)
                    .proxy(Proxy.NO_PROXY) // 禁用代理
                    .build();
        } catch (Exception e) {

        }
    }

    /**
     * Async counterpart of the two-argument postString; the media type comes from AdLogger.decode,
     * and the callback and tag pass straight to postBodyAsync.
     */
    public void postString(String url, String body, HttpApi.ResponseCallback callback, String tag) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(AdLogger.decode(new byte[0], 143)), body);
        postBodyAsync(url, requestBody, callback, tag);
    }


    public HttpResponse get2(String url) {
        return get3(url, null);
    }

    /**
     * Blocks the calling thread until the body is read. If execute() or reading the body throws,
     * the stack trace is printed and the caller gets the untouched defaults: code 500 and an empty
     * message and body.
     */
    public HttpResponse get3(String url, Map<String, String> params) {
        Request request = new Request.Builder()
                .url(buildUrl(url, params))
                .get()
                .build();

        HttpResponse response1 = new HttpResponse();

        try {
            Response response = client.newCall(request).execute();
            response1.setCode(response.code());
            response1.setMessage(response.message());
            // string() reads and closes the body, so it can be consumed only once.
            response1.setBody(response.body().string());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return response1;

    }

    /**
     * Returns at once, and one of the two callbacks below runs later on an OkHttp thread. If
     * building the request throws, for example on a malformed url, the trace is printed and the
     * callback is never called.
     */
    public void getAsync(String url, Map<String, String> params, HttpApi.ResponseCallback callback, String tag) {


        try {
            Request request = new Request.Builder()
                    .url(buildUrl(url, params))
                    .tag(tag)
                    .get()
                    .build();

            // One result object per request, created before enqueue and filled by whichever
            // callback fires.
            HttpResponse result = new HttpResponse();

            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.logInfo(HttpClientManager.getTag(), AdLogger.StringDecoder2.decode(new byte[0], 236) + e.toString());
                    // With a null callback the request still runs and is logged; its outcome is
                    // simply discarded.
                    if (callback != null) {
                        result.setCode(HttpClientManager.errorCode);
                        result.setMessage(e.getMessage());
                        callback.onResult(result);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    LogUtil.logInfo(HttpClientManager.getTag(), AdLogger.decode(new byte[0], 107) + response.toString());
                    if (callback != null) {
                        result.setCode(response.code());
                        result.setMessage(response.message());
                        result.setBody(response.body().string());
                        callback.onResult(result);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Appends the params to the url as a query string
    public final String buildUrl(String url, Map<String, String> params) {
        // Null params return url unchanged; an empty map yields an equal copy.
        if (params == null)
            return url;
        StringBuilder builder = new StringBuilder(url);
        boolean isFirst = true;

        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Only the first entry, and only when url lacks the decode(21) marker, gets the
            // decode(102) separator and the decode(167) joiner. With two entries and no marker,
            // the result is url, sep102, k1, join167, v1, sep92, k2, join153, v2. If url already
            // holds the marker, isFirst stays true and every entry takes the else branch. Entry
            // order follows the map's iteration order.
            if (isFirst && !url.contains(AdLogger.decode(new byte[0], 21))) {
                builder.append(AdLogger.StringDecoder2.decode(new byte[0], 102));
                // Values are encoded with Uri.encode; keys are appended unencoded.
                builder.append(entry.getKey()).append(AdLogger.decode(new byte[0], 167)).append(Uri.encode(entry.getValue()));
                isFirst = false;
            } else {
                builder.append(AdLogger.decode(new byte[0], 92)).append(entry.getKey()).append(AdLogger.decode(new byte[0], 153)).append(Uri.encode(entry.getValue()));
            }

        }

        return builder.toString();
    }

    /**
     * Text post whose media type is decoded by AdLogger.StringDecoder2; the reply is read as a
     * String.
     */
    public HttpResponse postString(String url, String body) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(AdLogger.StringDecoder2.decode(new byte[0], 4)), body);
        return postBody(url, requestBody);
    }

    /**
     * Byte post whose reply is kept as raw bytes in rawBody, leaving body empty, for replies that
     * are not text.
     */
    public HttpResponse postRawBytes(String url, byte[] body) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(AdLogger.decode(new byte[0], 85)), body);
        return postForBytes(url, requestBody);
    }

    /**
     * Builds a byte body like postRawBytes but with a different decoded media type, and reads the
     * reply as text through postBody.
     */
    public HttpResponse postBytes(String url, byte[] body) {
        RequestBody requestBody = RequestBody.create(MediaType.parse(AdLogger.StringDecoder2.decode(new byte[0], 36)), body);
        return postBody(url, requestBody);
    }


    /**
     * Shared synchronous text path for postString, postBytes and HttpApi.post. A failure is logged
     * with a stack trace and returns the defaults, code 500 and an empty body, so callers must
     * check the code rather than catch.
     */
    public HttpResponse postBody(String url, RequestBody requestBody) {
        LogUtil.logInfo(TAG, AdLogger.StringDecoder2.decode(new byte[0], 133) + url + AdLogger.decode(new byte[0], 182) + requestBody.toString());


        // 构建请求
        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        HttpResponse result = new HttpResponse();

        try {
            Response response = client.newCall(request).execute();

            result.setCode(response.code());
            result.setMessage(response.message());
            result.setBody(response.body().string());

        } catch (Exception e) {

            LogUtil.logInfoWithStack(TAG, e.getMessage());
        }
        return result;
    }

    public HttpResponse postForBytes(String url, RequestBody requestBody) {
        LogUtil.logInfo(TAG, AdLogger.decode(new byte[0], 4) + url + AdLogger.StringDecoder2.decode(new byte[0], 228) + requestBody.toString());

        HttpResponse result = new HttpResponse();

        Request request = new Request.Builder().url(url).post(requestBody).build();

        try {
            Response response = client.newCall(request).execute();

            result.setCode(response.code());
            result.setMessage(response.message());
            // bytes() reads the whole body into memory and closes it.
            result.setRawBody(response.body().bytes());

        } catch (Exception e) {
            LogUtil.logInfoWithStack(TAG, e.getMessage());
        }

        return result;
    }


    /**
     * Logs, then enqueues; the callbacks run on OkHttp threads, not the caller's. If the request
     * cannot be built, the exception is swallowed and the callback is not invoked.
     */
    public final void postBodyAsync(String url, RequestBody requestBody, HttpApi.ResponseCallback callback, String tag) {
        LogUtil.logInfo(TAG, AdLogger.decode(new byte[0], 26) + url + AdLogger.StringDecoder2.decode(new byte[0], 206) + requestBody.toString());

        try {
            // 构建请求
            Request request = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .tag(tag)
                    .build();

            HttpResponse result = new HttpResponse();

            // 异步执行请求
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtil.logInfo(HttpClientManager.getTag(), AdLogger.StringDecoder2.decode(new byte[0], 61) + e.toString());
                    if (callback != null) {
                        // errorCode, which is -1, marks a failure with no HTTP response; message
                        // carries the IOException text.
                        result.setCode(HttpClientManager.errorCode);
                        result.setMessage(e.getMessage());
                        callback.onResult(result);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    LogUtil.logInfo(HttpClientManager.getTag(), AdLogger.decode(new byte[0], 97) + response.toString());
                    if (callback != null) {
                        result.setCode(response.code());
                        result.setMessage(response.message());
                        // Any status, including 4xx and 5xx, arrives here, so the callback must
                        // check the code.
                        result.setBody(response.body().string());
                        callback.onResult(result);
                    }
                }
            });
        } catch (Exception e) {
        }

    }

}
