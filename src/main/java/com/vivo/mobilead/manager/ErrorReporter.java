/*
 * Retries ad reports that are stored in the cache database. initialize opens the database once,
 * after AdManager3 has a context. upload then walks each stored record on a background thread and
 * requests its view URL. It deletes the records answered with a 2xx status and raises the attempt
 * count of the rest. fillParam appends one query parameter to a URL.
 */
package com.vivo.mobilead.manager;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.mobilead.cache.CacheDatabase;
import com.vivo.mobilead.cache.EventRecord;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.net.HttpURLConnection;
import java.net.URL;

/** Sends again the ad reports that failed and wait in the cache database, once the network is back. */
public class ErrorReporter {
    private static final ErrorReporter INSTANCE = new ErrorReporter();
    private boolean initialized;

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    /** The report url with the parameter added. */
    public static String fillParam(String url, String key, String value) {
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString();
    }

    /**
     * Being synchronized, together with the flag, makes the database init run once. With no
     * context yet the call does nothing, and a later call can try again.
     */
    public synchronized void initialize() {
        Context context = AdManager3.getInstance().getContext();
        if (!initialized && context != null) {
            CacheDatabase.getInstance().init(context);
            initialized = true;
        }
    }

    /** Each waiting report is sent; a sent one leaves the database, a failed one counts the attempt. */
    public void upload() {
        ThreadUtils.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // Records are loaded fresh on each run, so a record that failed is tried again at
                // the next upload.
                for (EventRecord record : CacheDatabase.getInstance().loadEntries()) {
                    if (send(record.getViewUrl())) {
                        CacheDatabase.getInstance().deleteEntry(record);
                    } else {
                        record.setAttempt(record.getAttempt() + 1);
                        CacheDatabase.getInstance().updateEntry(record);
                    }
                }
            }
        });
    }

    private static boolean send(String url) {
        // An empty URL counts as a failure, so such a record only gains attempts.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // The 10-second connect and read timeouts bound how long each record can hold up
                // the loop.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                int code = connection.getResponseCode();
                // Only a 2xx code counts as sent; any other code, or an exception, counts as a
                // failure.
                return code >= 200 && code < 300;
            } finally {
                // Disconnect runs on every path, including when getResponseCode throws.
                connection.disconnect();
            }
        } catch (Exception e) {
            return false;
        }
    }
}
