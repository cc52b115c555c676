/*
 * Runs one HTTP request as a SafetyTask. It opens a connection to url, sends params with a
 * signature pair added as a form-encoded or JSON body, and reads the reply. With a 200 response
 * and a parser, the body is read as text, parsed into a JSONObject and passed through DataParser
 * to onDataLoadSucceeded. Failing that, a StreamDataLoadCallback receives the raw stream, and any
 * other callback gets a LoadError. Error codes are 0 for an exception during the request, 1 for a
 * body that fails to parse, and 2 for an unusable response.
 */
package com.vivo.unionsdk.network;

import android.text.TextUtils;

import com.vivo.unionsdk.auth.SdkConfig;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

import org.json.JSONObject;

public class DataLoadTask extends SafetyTask {
    private HashMap<String, String> params;
    private String url;
    private DataLoadCallback callback;
    private DataParser parser;
    /**
     * The value 1 selects one request method, and any other value selects the other.
     */
    private int method = 0;
    /**
     * When true, the body is written as JSON and an extra request header is set.
     */
    private boolean sendJson = false;

    public DataLoadTask(HashMap<String, String> params, int method, String url,
                        DataLoadCallback callback, DataParser parser) {
        this.params = params;
        this.url = url;
        this.callback = callback;
        this.parser = parser;
        this.method = method;
    }

    private final static Charset charset = StandardCharsets.UTF_8;
    /**
     * For example, a map holding a=1 and b=null gives "a=1&b=&" in the map's iteration order,
     * always ending with '&'. An empty map gives "".
     */
    private String encodeParams(Map<String, String> params) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(param.getKey(), charset.name()));
                encodedParams.append('=');
                String value = param.getValue();
                encodedParams.append(value == null ? "" : URLEncoder.encode(value, charset.name()));
                encodedParams.append('&');
            }

            return encodedParams.toString();
        } catch (UnsupportedEncodingException e) {
            // This should never occur for UTF-8.
        }
        // Reached only when encoding throws, in which case the body sent is empty.
        return "";
    }

    @Override
    public void doTask() {
        InputStream is = null;
        HttpURLConnection httpConn = null;
        // Picks the log text for a failed close: 0 finished, 1 failed with an exception, 2 aborted by an error
        int exitState = 2;
        // Returns before any connection is opened, so the callback hears nothing at all.
        if (!SdkConfig.getInstance().isEnabled()) {
            return;
        }
        try {
            URL u = new URL(url);
            httpConn = (HttpURLConnection) u.openConnection();
            if (method == 1) {
                httpConn.setRequestMethod(StringDecoder.decode(new byte[]{}, 230));
            } else {
                httpConn.setRequestMethod(StringDecoder2.decode(new byte[]{}, 5));
            }
            // Only the connect timeout is set; reads keep the connection's default timeout.
            httpConn.setConnectTimeout(5 * 1000);
            httpConn.setDoInput(true);
            httpConn.setInstanceFollowRedirects(true);
            if (sendJson) {
                httpConn.setRequestProperty(StringDecoder2.decode(new byte[]{}, 189),
                        StringDecoder2.decode(new byte[]{}, 129));
            }

            if (params != null) {
                // getSignParamForPostRequest receives params before the pair is added. The pair is
                // then put into the caller's own map, so the map given to the constructor is
                // changed.
                String[] signPair = UrlHelpers.getSignParamForPostRequest(params);
                String signKey = null, signValue = null;
                // A result with fewer than two elements leaves key and value null, so nothing is
                // added.
                if (signPair.length > 1) {
                    signKey = signPair[0];
                    signValue = signPair[1];
                }
                if (!TextUtils.isEmpty(signKey) && !TextUtils.isEmpty(signValue)) {
                    params.put(signKey, signValue);
                }
                // Output is enabled only when params exist; with null params no body is written.
                httpConn.setDoOutput(true);
                PrintWriter pw = new PrintWriter(httpConn.getOutputStream());
                if (sendJson) {
                    JSONObject json = new JSONObject(params);
                    pw.write(json.toString());
                } else {
                    pw.write(encodeParams(params));
                }
                pw.flush();
                pw.close();
            }

            // getResponseCode sends the request if it has not been sent yet. The 200-with-parser
            // case falls through to the reading code below.
            if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK && parser != null) {
                is = httpConn.getInputStream();
            } else if (callback instanceof StreamDataLoadCallback) {
                is = httpConn.getInputStream();
                if (is == null) {
                    callback.onDataLoadFailed(new LoadError(2));
                } else {
                    ((StreamDataLoadCallback) callback).onStreamLoaded(is);
                }
                // Set before returning so the finally block picks the log line for a finished task
                // if closing the stream fails.
                exitState = 0;
                return;
            } else {
                if (callback != null) {
                    callback.onDataLoadFailed(new LoadError(2));
                }
                exitState = 0;
                return;
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(is, charset));
            StringBuilder resultStr = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                resultStr.append(line);
                resultStr.append(StringDecoder.decode(new byte[]{}, 150));
            }
            // Failures in JSON parsing or in the parser are caught here with code 1, so they never
            // reach the outer handler's code 0.
            try {
                JSONObject jsonObject = new JSONObject(resultStr.toString());
                ParsedData data = parser.parseData(jsonObject);
                if (callback != null) {
                    callback.onDataLoadSucceeded(data);
                }
            } catch (Exception e) {
                if (callback != null) {
                    callback.onDataLoadFailed(new LoadError(1));
                }
                LOG.e(StringDecoder2.decode(new byte[]{}, 70), StringDecoder.decode(new byte[]{}, 105), e);
            }
            exitState = 0;
        } catch (Exception e) {
            if (callback != null) {
                callback.onDataLoadFailed(new LoadError(0));
            }
            LOG.e(StringDecoder2.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 39), e);
            exitState = 1;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    // exitState only chooses the log line. Every close failure also calls
                    // onDataLoadFailed with null, even after onDataLoadSucceeded has already run,
                    // so callbacks get a null error here.
                    if (exitState == 0) {
                        LOG.e(StringDecoder2.decode(new byte[]{}, 48), StringDecoder2.decode(new byte[]{}, 81), e);
                    } else if (exitState == 1) {
                        LOG.e(StringDecoder2.decode(new byte[]{}, 189), StringDecoder2.decode(new byte[]{}, 208), e);
                    } else {
                        LOG.e(StringDecoder2.decode(new byte[]{}, 27), StringDecoder2.decode(new byte[]{}, 179), e);
                    }
                    if (callback != null) {
                        callback.onDataLoadFailed(null);
                    }
                }

            }
            // Runs on every path that opened a connection, including the early returns above.
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }
    }
}
