/*
 * Checks that the image loader serves images already in the image cache: each test stores bytes
 * under a URL, calls load and polls the main looper until its listener fills a one-slot array. A
 * 7×5 PNG must come back at its size, and an empty entry as a zero-length array.
 */
package com.vivo.mobilead.util.image.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.vivo.mobilead.cache2.ImageCache;
import com.vivo.mobilead.util.image.loader.callback.ImageLoadListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    @Test
    public void aCachedImageLoadsFromTheCache() throws Exception {
        // No server is started at this loopback address, so the image has to come from the cache.
        String url = "http://127.0.0.1:1/icon.png";
        ImageCache.getInstance().initCaches(RuntimeEnvironment.getApplication());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The uneven sizes 7 and 5 make a swapped width and height fail the asserts below.
        Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ImageCache.getInstance().putData(url, new ByteArrayInputStream(png.toByteArray()));

        final Bitmap[] loaded = new Bitmap[1];
        // The loader takes every URL for an animated image (its suffix check is a hidden string), so the
        // cached image comes back as its bytes.
        ImageLoader.getInstance().load(url, new ImageLoadListener() {
            @Override
            public void onBitmapLoaded(String u, Bitmap bitmap) {
                loaded[0] = bitmap;
            }

            @Override
            public void onFileLoaded(String u, byte[] data, File file) {
                loaded[0] = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        });
        // Waits at most 100 × 20 ms = 2 s, idling the paused main looper on each pass so that
        // posted callbacks run.
        for (int i = 0; i < 100 && loaded[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(loaded[0]);
        assertEquals(7, loaded[0].getWidth());
        assertEquals(5, loaded[0].getHeight());
    }

    @Test
    public void anEmptyCachedFileLoadsAsNoBytes() throws Exception {
        String url = "http://127.0.0.1:1/empty.png";
        ImageCache.getInstance().initCaches(RuntimeEnvironment.getApplication());
        ImageCache.getInstance().putData(url, new ByteArrayInputStream(new byte[0]));

        // The slot stays null until the callback runs, so an empty array can be told apart from no
        // result.
        final byte[][] loaded = new byte[1][];
        // Only onFileLoaded writes the slot, so a bitmap callback would leave it null and fail the
        // test.
        ImageLoader.getInstance().load(url, new ImageLoadListener() {
            @Override
            public void onFileLoaded(String u, byte[] data, File file) {
                loaded[0] = data;
            }
        });
        for (int i = 0; i < 100 && loaded[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull(loaded[0]);
        assertEquals(0, loaded[0].length);
    }
}
