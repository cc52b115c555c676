/*
 * Background job behind ImageLoader.load that first tries the local image cache and, on a hit,
 * posts a DeliverRunnable to the UI thread. On a miss it either posts a CallbackRunnable for an
 * existing task or creates a LoadTask, records it in ImageLoader's task map and runs it on the
 * pool. It waits up to 10 seconds, routes the result or error to the task's listeners, then posts
 * a FinishRunnable to the loader's handler thread.
 */
package com.vivo.mobilead.util.image.loader;

import com.vivo.mobilead.util.thread.ThreadUtils;

import android.graphics.Bitmap;
import android.os.Build;

import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.model.ImageResult;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.common.text.codec.decoder.StringDecoder;

public class LoadRunnable extends SafeRunnable {
    public final ImageLoader imageLoader;
    public final ImageLoadListener listener;
    public final String url;

    public LoadRunnable(ImageLoader imageLoader, String url, ImageLoadListener listener) {
        this.imageLoader = imageLoader;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public void safelyRun() {
        // URLs with this suffix are read as raw bytes, plus a File on API 28 and above, instead of
        // being decoded to a Bitmap.
        boolean applyBytes = url.endsWith(StringDecoder.decode(new byte[]{}, 10));
        File file = null;
        Bitmap bitmap = null;
        byte[] bytes = null;
        if (applyBytes) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                file = ImageCache.getInstance().getFile(url);
            }
            bytes = ImageCache.getInstance().readBytes(url);

        } else {
            bitmap = ImageCache.getInstance().decodeBitmap(url);
        }

        // Any single non-null value counts as a cache hit.
        if ((bitmap == null) && (bytes == null) && (file == null)) {
            LoadTask task = ImageLoader.getTasks().get(url);
            // When a task exists but this call has no listener, the else branch runs and a new
            // task replaces the map entry for the URL.
            if (task != null && listener != null) {
                ImageLoader.getHandler(imageLoader).post(new CallbackRunnable(this));
            } else {
                task = new LoadTask.Builder(url)
                        .setListener(listener)
                        .build();
                ImageLoader.getTasks().put(url, task);
                Future<ImageResult> f = ThreadUtils.submit(task);
                try {
                    // Blocks this pool thread for at most 10000 ms; a timeout, an interruption or
                    // an exception thrown by the task ends in the catch and is reported with code
                    // 402110.
                    ImageResult result = f.get(10000L, TimeUnit.MILLISECONDS);

                    if (result.error == null) {
                        if (!url.endsWith(StringDecoder.decode(new byte[]{}, 1))) {
                            task.onBitmapLoaded(result.bitmap);
                        } else {
                            task.onFileLoaded(result.bytes, result.file);
                        }
                    } else {
                        task.onError(result.error);
                    }

                } catch (Exception e) {
                    if (task != null) {
                        task.onError(new VivoAdError(402110, StringDecoder.decode(new byte[]{}, 103)));
                    }
                } finally {
                    // Runs on success, on error and on timeout alike, so the finishing step is
                    // always posted after a download attempt.
                    ImageLoader.getHandler(imageLoader).post(new FinishRunnable(this));
                }
            }
        } else {
            ThreadUtils.runOnUiThread(new DeliverRunnable(this, bytes, file, bitmap));
        }
    }
}
