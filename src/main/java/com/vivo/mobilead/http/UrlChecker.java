/*
 * Checks whether a URL answers over HTTP by opening a connection, sending one request and reading
 * the status code. Any exception is caught and logged and makes the result false. The connection,
 * when one was opened, is disconnected in the finally block on every path.
 */
package com.vivo.mobilead.http;

import android.content.Context;

import com.vivo.mobilead.manager.AdManager3;
import com.vivo.mobilead.util.AppInfo;
import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.NetUtils;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class UrlChecker extends BaseTask {

    public boolean checkUrl(String url) {
        Context context = AdManager3.getInstance().getContext();
        // The offline check runs only when a context exists; with a null context, the request is
        // tried anyway.
        if (context != null && NetUtils.isNetworkUnavailable(AdManager3.getInstance().getContext())) {
            return false;
        }
        HttpURLConnection urlConnection = null;
        boolean success = false;
        try {
            urlConnection = openConnection(new URL(url));

            // The connect and read timeouts are each 10 seconds, so one call can block for about
            // 20 seconds and must not run on Android's main thread.
            urlConnection.setConnectTimeout(10000);
            urlConnection.setReadTimeout(10000);
            urlConnection.setDoOutput(false);
            urlConnection.setUseCaches(false);

            urlConnection.setRequestMethod(StringDecoder2.decode(new byte[]{}, 128));
            // Attaches the current request id from AppInfo as a request header.
            urlConnection.setRequestProperty(StringDecoder.decode(new byte[]{}, 153), AppInfo.getInstance().getRequestId());
            // Reading the response code is what actually sends the request; with
            // setDoOutput(false), no body is written. For example, a 302 yields true, while a 404
            // or 500 yields false.
            int responseCode = urlConnection.getResponseCode();
            LogUtil.debug(StringDecoder2.decode(new byte[]{}, 150), StringDecoder2.decode(new byte[]{}, 238) + responseCode);

            // 2xx and 3xx responses count as reachable
            success = responseCode >= HttpURLConnection.HTTP_OK && responseCode <= 399;

        } catch (EOFException e) {
            // EOFException must be caught before IOException because it is a subclass of it; all
            // three handlers only log, so success stays false.
            LogUtil.error(StringDecoder.decode(new byte[]{}, 128), StringDecoder.decode(new byte[]{}, 60), e);

        } catch (IOException e) {
            LogUtil.error(StringDecoder2.decode(new byte[]{}, 162), StringDecoder2.decode(new byte[]{}, 111), e);

        } catch (Exception e) {
            LogUtil.error(StringDecoder2.decode(new byte[]{}, 192), StringDecoder.decode(new byte[]{}, 119), e);

        } finally {
            try {
                IoUtils.closeQuietly(new Closeable[]{null});
                IoUtils.closeQuietly(new Closeable[]{null});

                // urlConnection is still null when new URL or openConnection threw, for example on
                // a malformed URL.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                LogUtil.error(StringDecoder2.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 114) + e);
            }
        }

        return success;
    }

    private HttpURLConnection openConnection(URL url) throws IOException  {
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();

        // Only HTTPS connections get the TLS socket factory set up by HttpUtils; a plain HTTP
        // connection is returned as opened.
        if (urlConnection instanceof HttpsURLConnection) {
            HttpUtils.setupTlsSocketFactory((HttpsURLConnection) urlConnection);
        }

        return urlConnection;
    }
}
