/*
 * Fetches configuration for a token in the background. startRequest creates and stores a random
 * numeric token, then queues a task that calls a content provider with it. A non-empty JSON reply
 * supplies an expiry and a refresh interval, which are passed to CachePrefs; absent fields become
 * -1 and are not saved. Exceptions are caught and logged through DebugLog rather than passed to
 * callers.
 */
package com.vivo.ad.cache;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigSync {

    /**
     * Created lazily by startRequest; it runs at most one task at a time, and its single thread
     * stops after three idle seconds.
     */
    private static ExecutorService executor;

    public static void fetchConfig(Context context, String token, CachePrefs prefs) {
        requestConfig(context, token, prefs);
    }

    private static void requestConfig(Context context, String token, CachePrefs prefs) {

        // 收到非空响应后即视为成功，之后的异常不再输出失败日志
        boolean success = false;
        try {
            Uri uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 27));

            Bundle extras = new Bundle();
            extras.putString(StringDecoder.decode(new byte[]{}, 61), token);
            // The token travels in the extras Bundle; a null result skips parsing and leads to the
            // failure log below.
            Bundle result = context.getContentResolver().call(uri, StringDecoder2.decode(new byte[]{}, 77), null, extras);
            if (result != null) {
                String json = result.getString(StringDecoder2.decode(new byte[]{}, 145));
                final String tag =StringDecoder2.decode(new byte[]{}, 54);
                DebugLog.logInfo(tag,StringDecoder.decode(new byte[]{}, 237) + json);

                if (!TextUtils.isEmpty(json)) {
                    // Set before parsing, so a malformed JSON body is logged as a parse error but
                    // not also reported as a failure.
                    success = true;
                    try {
                        JSONObject object = new JSONObject(json);
                        int code =object.optInt(StringDecoder.decode(new byte[]{}, 175));
                        String msg = object.optString(StringDecoder2.decode(new byte[]{}, 124));
                        long expiry =object.optLong(StringDecoder2.decode(new byte[]{}, 155), -1L);
                        long refreshInterval =object.optLong(StringDecoder2.decode(new byte[]{}, 0), -1L);
                        prefs.saveConfigTimes(expiry, refreshInterval);

                        final String successTag =StringDecoder2.decode(new byte[]{}, 228);
                        DebugLog.logInfo(successTag, StringDecoder.decode(new byte[]{}, 87)
                                + code + StringDecoder2.decode(new byte[]{}, 31) + msg + StringDecoder.decode(new byte[]{}, 247) + expiry + StringDecoder2.decode(new byte[]{}, 198) + refreshInterval);
                    } catch (JSONException e) {
                        DebugLog.logError(StringDecoder2.decode(new byte[]{}, 116), StringDecoder2.decode(new byte[]{}, 249), e);
                    }

                }
            }
        } catch (Exception e) {
            // Catches anything thrown by the provider call or by reading the Bundle, so the
            // executor task ends normally.
            DebugLog.logError(StringDecoder.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 155), e);
        }
        if (!success) {
            DebugLog.logInfo(StringDecoder.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 11));

        }
    }


    public static String startRequest(final Context context, final CachePrefs prefs, long now) {

        Random random = new Random();
        final String token = Integer.toString(Math.abs(random.nextInt()));
        // Stored with the caller's time before the request is queued, so the token is kept whether
        // or not the fetch succeeds.
        prefs.saveToken(token, now);
        if (executor == null) {
            executor = new ThreadPoolExecutor(0, 1, 3, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                ConfigSync.fetchConfig(context, token, prefs);
            }
        });
        return token;
    }


}
