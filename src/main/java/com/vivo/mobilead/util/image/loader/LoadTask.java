/*
 * Callable that makes sure an image URL is present in ImageCache, requesting it over HTTP when no
 * entry exists, and returns an ImageResult. That result holds either a decoded Bitmap or raw bytes
 * and a File, depending on the URL suffix. The caller then invokes onBitmapLoaded, onFileLoaded or
 * onError, each of which posts the outcome to every collected listener on the UI thread and clears
 * the list. Builder carries the URL and an optional first listener, and addListener can attach
 * more before completion.
 */
package com.vivo.mobilead.util.image.loader;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.http.HttpRequest;
import com.vivo.mobilead.http.RequestException;
import com.vivo.mobilead.http.UrlRequest;
import com.vivo.mobilead.model.ImageResult;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.ThreadUtils;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class LoadTask implements Callable<ImageResult> {

    /**
     * The builder itself is kept as the request; call reads its url, and the callbacks pass that
     * url to listeners.
     */
    public Builder request;

    /**
     * A Vector, so that single add and clear calls from different threads are synchronized.
     */
    public List<ImageLoadListener> listeners;

    public LoadTask(Builder request) {
        this.request = request;

        listeners = new Vector<>();
        if (request.listener != null) {
            listeners.add(request.listener);
        }
    }


    /**
     * The result is always read back from ImageCache after any request rather than taken from the
     * response, so the download branch only decides whether an error is returned.
     */
    @Override
    public ImageResult call() {
        String url = request.url;
        // A null or empty URL counts as not byte mode.
        boolean applyBytes = !TextUtils.isEmpty(url) && url.endsWith(StringDecoder2.decodeString(new byte[]{}, 241));
        boolean exists = ImageCache.getInstance().hasDataEntry(url);

        ImageResult result = new ImageResult();
        if (!exists) {
            UrlRequest requestc = new UrlRequest(url, null);
            HttpRequest httpRequest = new HttpRequest(requestc);
            try {
                Object response = httpRequest.requestWithRetry(1);
                // Only a UrlRequest.Result with success false becomes error 40214; any other
                // response falls through to reading the cache.
                if (response instanceof UrlRequest.Result) {
                    UrlRequest.Result res = (UrlRequest.Result) response;
                    if (!res.success) {
                        result.error = new VivoAdError(40214, StringDecoder.decode(new byte[]{}, 110));
                        return result;
                    }
                }
            } catch (RequestException e) {
                // A RequestException is logged with its message and reported as 40214. Other
                // exception types leave call uncaught, and LoadRunnable's Future.get then surfaces
                // them as an ExecutionException.
                String errorStr = StringDecoder2.decodeString(new byte[]{}, 47) + e.getMessage();
                LogUtil.logError(StringDecoder2.decodeString(new byte[]{}, 116), errorStr);
                result.error = new VivoAdError(40214, StringDecoder.decode(new byte[]{}, 8));
                return result;
            }
        }

        if (!applyBytes) {
            Bitmap bitmap = ImageCache.getInstance().decodeBitmap(url);
            result.bitmap = bitmap;
        } else {
            // Below API 28 result.file stays null and only the bytes are set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                File file = ImageCache.getInstance().getFile(url);
                result.file = file;
            }
            byte[] bytes = ImageCache.getInstance().readBytes(url);
            result.bytes = bytes;
        }
        return result;
    }

    public void addListener(ImageLoadListener listener) {
        listeners.add(listener);
    }

    /**
     * Each listener's callback is posted to the UI thread and the list is cleared right after
     * posting; the posted runnables already captured their listener, and listeners added after
     * this call are not notified by it.
     */
    public void onBitmapLoaded(final Bitmap bitmap) {
        try {
            for (final ImageLoadListener l : listeners) {
                if (l != null) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            l.onBitmapLoaded(request.url, bitmap);
                        }
                    });
                }
            }
            listeners.clear();
        } catch (Exception e) {
            // Any exception while posting is logged here, and the list is then left uncleared.
            String error = e.getMessage();
            LogUtil.logError(StringDecoder2.decodeString(new byte[]{}, 31), error);
        }
    }

    public void onFileLoaded(final byte[] bytes, final File file) {
        try {
            for (final ImageLoadListener l : listeners) {
                if (l != null) {
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            l.onFileLoaded(request.url, bytes, file);
                        }
                    });
                }
            }
            listeners.clear();
        } catch (Exception e) {
            String error = e.getMessage();
            LogUtil.logError(StringDecoder2.decodeString(new byte[]{}, 45), error);
        }
    }

    /**
     * Unlike the two success paths there is no try/catch here, so an exception while posting
     * reaches the caller.
     */
    public void onError(final VivoAdError error) {
        for (final ImageLoadListener l : listeners) {
            if (l != null) {
                post(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        l.onError(error);
                    }
                });
            }
        }
        listeners.clear();
    }

    private void post(final SafeRunnable runnable) {
        ThreadUtils.runOnUiThread(runnable);
    }


    /**
     * build passes this builder itself into LoadTask, so calling setUrl after build changes the
     * URL the task uses.
     */
    public static class Builder {

        @NonNull
        private String url;

        private ImageLoadListener listener;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setListener(ImageLoadListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder(String url) {
            setUrl(url);
        }

        public LoadTask build() {
            return new LoadTask(this);
        }
    }
}
