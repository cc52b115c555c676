/*
 * Entry point for image loading: load rejects an empty URL on the UI thread and otherwise hands a
 * LoadRunnable to the shared thread pool, which does the cache lookup and download. A background
 * HandlerThread gives LoadRunnable a handler for work posted after a load, and the static tasks
 * map records the LoadTask for each URL, which LoadRunnable checks before starting a new one.
 */
package com.vivo.mobilead.util.image.loader;

import com.vivo.mobilead.util.thread.ThreadUtils;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.concurrent.ConcurrentHashMap;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class ImageLoader {
    private static volatile ImageLoader instance;
    /**
     * Started in the constructor before the Handler is built, because getLooper only returns a
     * looper once the thread is running.
     */
    private HandlerThread thread = new HandlerThread(StringDecoder2.decodeString(new byte[]{}, 176));
    private Handler handler;
    /**
     * Static and concurrent because LoadRunnables on several pool threads read and write it.
     */
    private static ConcurrentHashMap<String, LoadTask> tasks = new ConcurrentHashMap<>();

    private ImageLoader() {
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static ConcurrentHashMap<String, LoadTask> getTasks() {
        return tasks;
    }

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    public static Handler getHandler(ImageLoader imageLoader) {
        return imageLoader.handler;
    }

    public void load(String urlStr) {
        load(urlStr, null);
    }

    /**
     * An empty or null URL is reported with error code 40219 on the UI thread and never reaches
     * the pool; with a null listener that case passes silently.
     */
    public void load(final String url, final ImageLoadListener listener) {
        if (TextUtils.isEmpty(url)) {
            ThreadUtils.runOnUiThread(new SafeRunnable() {
                @Override
                public void safelyRun() {
                    if (listener != null) {
                        listener.onError(new VivoAdError(40219, StringDecoder.decode(new byte[]{}, 79)));
                    }
                }
            });
            return;
        }
        ThreadUtils.execute(new LoadRunnable(this, url, listener));
    }
}
