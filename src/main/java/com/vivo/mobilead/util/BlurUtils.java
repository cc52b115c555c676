/*
 * Blurs a bitmap off the main thread and reports back on it. blur runs boxBlur on a ThreadUtils
 * worker and catches any failure. It then posts either the result or onFailed to a handler on the
 * main looper, so the callback runs on the main thread.
 */
package com.vivo.mobilead.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

/** Blurs a bitmap (scaled down by the factor, box blur of the radius) off the main thread. */
public class BlurUtils {

    public interface BlurCallback {
        void onBlurred(Bitmap bitmap);

        void onFailed();
    }

    public static void blur(final Bitmap source, final float scale, final int radius, final BlurCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        ThreadUtils.execute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                Bitmap blurred = null;
                try {
                    blurred = boxBlur(source, scale, radius);
                } catch (Exception | OutOfMemoryError ignored) {
                }
                final Bitmap result = blurred;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            callback.onFailed();
                        } else {
                            callback.onBlurred(result);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap boxBlur(Bitmap source, float scale, int radius) {
        // Divides each side by scale and keeps at least one pixel: a 400x200 source with scale 4
        // becomes 100x50.
        int w = Math.max(1, Math.round(source.getWidth() / scale));
        int h = Math.max(1, Math.round(source.getHeight() / scale));
        Bitmap bitmap = Bitmap.createScaledBitmap(source, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        int[] out = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // A separable box blur: pass 0 averages along rows, and pass 1 averages along columns of
        // what pass 0 wrote.
        for (int pass = 0; pass < 2; pass++) {
            boolean horizontal = pass == 0;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int a = 0, r = 0, g = 0, b = 0, n = 0;
                    for (int k = -radius; k <= radius; k++) {
                        int sx = horizontal ? x + k : x;
                        int sy = horizontal ? y : y + k;
                        // Neighbours past the edge are skipped, so with radius 1 a pixel at x = 0
                        // averages 2 pixels, not 3.
                        if (sx < 0 || sy < 0 || sx >= w || sy >= h) {
                            continue;
                        }
                        int c = pixels[sy * w + sx];
                        a += c >>> 24;
                        r += (c >> 16) & 0xFF;
                        g += (c >> 8) & 0xFF;
                        b += c & 0xFF;
                        // When radius is 0 or more, k = 0 always counts the pixel itself, so n is
                        // at least 1 in the division below.
                        n++;
                    }
                    out[y * w + x] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
                }
            }
            // The swap makes pixels hold the pass just written, so after both passes it holds the
            // final result.
            int[] swap = pixels;
            pixels = out;
            out = swap;
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
