/*
 * Runs on the main thread once DiskLoadTask posts it, and passes the task's key and the decoded
 * bitmap to the task's listener; anything the listener throws is printed and swallowed.
 */
package image.cache;

import android.graphics.Bitmap;

public class BitmapDeliveryRunnable implements Runnable {
    public final DiskLoadTask outer;
    public final Bitmap bitmap;

    public BitmapDeliveryRunnable(DiskLoadTask task, Bitmap bitmap) {
        this.outer = task;
        this.bitmap = bitmap;

    }

    @Override
    public void run() {
        try {
            this.outer.listener.onLoaded(this.outer.key, this.bitmap);
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

}
