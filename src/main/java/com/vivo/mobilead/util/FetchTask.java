/*
 * Decodes the cached image under the key at the given sample size on the thread that runs the
 * task, then passes the key and the result unchanged to the callback on the main thread.
 */
package com.vivo.mobilead.util;

import android.graphics.Bitmap;

import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.unified.base.callback.FetchCallback;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

/** Reads a cached image scaled down by the sample size and hands it to the callback on the main thread. */
public class FetchTask extends SafeRunnable {
    private final String key;
    private final int sampleSize;
    private final FetchCallback callback;

    public FetchTask(String key, int sampleSize, FetchCallback callback) {
        this.key = key;
        this.sampleSize = sampleSize;
        this.callback = callback;
    }

    @Override
    public void safelyRun() {
        final Bitmap bitmap = ImageCache.getInstance().decodeBitmapSampled(key, sampleSize);
        // With no callback the image is still decoded, and the result is dropped.
        if (callback != null) {
            ThreadUtils.runOnUiThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    callback.onResult(key, bitmap);
                }
            });
        }
    }
}
