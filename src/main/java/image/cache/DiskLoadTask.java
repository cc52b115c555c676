/*
 * Background job that ImageCache.loadFromDisk submits to turn a cached file path back into a
 * bitmap. It reads its key's path from the cache's LRU map and decodes that file with
 * BitmapFactory. It then posts a BitmapDeliveryRunnable to the main handler, so the listener runs
 * on the UI thread. A missing file, or any throwable while decoding or logging, posts onError for
 * the key instead, also on the main thread.
 */
package image.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import app.assets.secure.HandlerUtils;
import app.assets.secure.LogUtil;
import app.assets.task.BackgroundTask;
import app.common.text.codec.decoder.StringDecoder;
import app.text.TextDecoder;

public class DiskLoadTask extends BackgroundTask {

    public final String key;
    public final ImageCache.ImageLoadListener listener;
    public final ImageCache cache;

    public DiskLoadTask(ImageCache cache, String key, ImageCache.ImageLoadListener listener) {
        super();
        this.cache = cache;
        this.key = key;
        this.listener = listener;
    }

    @Override
    public void execute() {

        // The path is read when the executor runs this task, not when it was submitted, so it
        // reflects the LRU entry as it stands at that moment.
        File file = new File(cache.bitmapCache.get(key));
        if (file.exists()) {
            try {

                LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 225),
                        TextDecoder.decode(new byte[]{}, 21) + cache.bitmapCache.get(key));
                Bitmap bmp = BitmapFactory.decodeFile(cache.bitmapCache.get(key));
                LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 53),
                        StringDecoder.decode(new byte[]{},
                                179) + (bmp == null));
                LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 121),
                        StringDecoder.decode(new byte[]{}, 91)
                                + bmp.getByteCount() + TextDecoder.decode(new byte[]{}, 226)
                                + ImageCache.formatSize(bmp.getByteCount()));

                // Delivery is posted rather than called directly because execute runs off the main
                // thread; the return that follows keeps the error post below from also firing.
                if (bmp != null)
                    HandlerUtils.getMainHandler().post(
                            new BitmapDeliveryRunnable(this, bmp));
                return;
            } catch (Throwable e) {
                HandlerUtils.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(key,
                                TextDecoder.decode(new byte[]{}, 103));
                    }
                });
                e.printStackTrace();
            }
        } else {

            // A cached path whose file is gone is reported as an error for this key and is not
            // retried here.
            HandlerUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(key, StringDecoder.decode(new byte[]{}, 239));
                }
            });
        }

    }


}
