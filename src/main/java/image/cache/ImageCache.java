/*
 * Caches downloaded images as files in an app-private directory and delivers them to listeners as
 * bitmaps. load2 first checks whether the LRU map of url to file path points at a decodable file,
 * and if so hands off to DiskLoadTask. Otherwise it joins a download already running for the url,
 * or starts one with OkHttp. The download callback uses byte size and a sample size to choose
 * between storing the raw bytes and a downsampled, recompressed copy. notifyBitmap and notifyError
 * then pass the result, on the main thread, to each listener registered for that url and drop the
 * entry.
 */
package image.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.base.AdConfigBase;
import app.assets.secure.HandlerUtils;
import app.assets.secure.HexDigests;
import app.assets.secure.LogUtil;
import app.messaging.TaskExecutor;
import app.common.text.codec.decoder.StringDecoder;
import app.text.TextDecoder;

/**
 * 图片缓存
 * <p/>
 * <p/>
 * Algorithm:
 * 1. check file cache
 * 2. if cache hit, delivering cache
 * 3. else, load network image
 * 4. compress bitmap
 * 5. store cache
 */
public class ImageCache extends AdConfigBase {
    /**
     * This counts entries, not bytes: LruCache without a sizeOf override counts each url as one,
     * so the 501st distinct url evicts the least recently used path.
     */
    private static final int Max_Cache_Number = 500;

    public OkHttpClient httpClient;
    /**
     * Maps the original url to the absolute path of its cached file. It lives only in memory, so
     * an empty map is what prepareDirectory treats as a fresh start.
     */
    public LruCache<String, String> bitmapCache;
    /**
     * Holds the listeners waiting on a download, keyed by the original url rather than the encoded
     * one. A key being present is what makes a second load2 join the download instead of starting
     * another.
     */
    public ConcurrentHashMap<String, CopyOnWriteArraySet<ImageLoadListener>> pendingCallbacks2;


    public static ImageCache shared() {
        return AdConfigBase.getInstance(ImageCache.class);
    }

    @Deprecated
    public ImageCache() {
        httpClient = new OkHttpClient();
        bitmapCache = new LruCache<>(Max_Cache_Number);
        pendingCallbacks2 = new ConcurrentHashMap<String, CopyOnWriteArraySet<ImageLoadListener>>();

    }

    /**
     * Called after the listeners are notified, so the next load2 for the url either hits the disk
     * cache or starts a new download.
     */
    public final void removePending(String url) {
        pendingCallbacks2.remove(url);
    }

    /**
     * Shrinks a decoded bitmap toward 80 KiB of encoded data, writes those bytes to disk under
     * url, and returns the bitmap. The returned bitmap is a re-decoded one when the PNG branch
     * resamples. Bitmaps with alpha stay PNG; the rest are re-encoded as JPEG at falling quality.
     */
    public final Bitmap compressBitmap(Context context, int quality, String url, Bitmap bitmap) {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            if (bitmap.hasAlpha()) {
                LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 237),
                        StringDecoder.decode(new byte[]{}, 215));
                // PNG is lossless, so quality has no effect here, and size can only be cut by the
                // resampling below.
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, stream);

                // still too large: decode again with a sample size and re-encode
                if (stream.toByteArray().length > 80 * 1024) {
                    LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 33),
                            StringDecoder.decode(new byte[]{}, 174) + formatSize(stream.toByteArray().length));

                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    opt.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(new ByteArrayInputStream(stream.toByteArray()), null,
                            opt);
                    // The target is 64*1024 pixels with no side limit. E.g. 1000x800 gives
                    // ceil(sqrt(800000/65536)) = 4, already a power of two, so the decode comes
                    // out at 250x200.
                    opt.inSampleSize = calculateInSampleSize(opt, -1,
                            64 * 1024);

                    opt.inJustDecodeBounds = false;
                    // RGB_565 uses two bytes per pixel and has no alpha channel, so this
                    // re-decoded bitmap holds no transparency.
                    opt.inPreferredConfig = Bitmap.Config.RGB_565;
                    bitmap = BitmapFactory.decodeStream(
                            new ByteArrayInputStream(stream.toByteArray()), null, opt);
                    // The stream still holds the oversized PNG, so it is cleared before the
                    // smaller bitmap is encoded into it.
                    stream.reset();
                    bitmap.compress(Bitmap.CompressFormat.PNG, quality, stream);
                }
            } else {
                LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 225),
                        StringDecoder.decode(new byte[]{}, 106));
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;

                // quality == 90 forces at least one pass when called with 90, as load2 does.
                // Quality drops after each encode, so the stream keeps the last quality tried.
                // E.g. 90 gives 120 KiB, then 85 gives 70 KiB and the loop stops holding the 85
                // encoding. The lowest quality this loop encodes at is 10.
                while ((stream.toByteArray().length > 80 * 1024 && quality > 5)
                        || quality == 90) {
                    stream.reset();
                    bitmap.compress(format, quality, stream);
                    quality -= 5;
                }
            }

            // Saving happens before the method returns, so the file and its LRU entry exist before
            // load2 notifies listeners.
            saveToDisk(context, url, stream.toByteArray());
            stream.close();
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Writes data to a file in the app-private directory, named by HexDigests.hashHex(url). The
     * LRU entry is added only after the write, flush and close succeed; on IOException the url
     * stays uncached.
     */
    public final void saveToDisk(Context context, String url, byte[] data) {
        File file = context.getDir(StringDecoder.decode(new byte[]{}, 154), Context.MODE_PRIVATE);
        // Runs before every write; while the LRU map is empty it also empties the directory, e.g.
        // on the first save after the process starts.
        prepareDirectory(file);
        try {
            String fileName = HexDigests.hashHex(url);
            File saveFile2 = new File(file.getAbsolutePath(), fileName);
            LogUtil.logInfo(TextDecoder.decode(new byte[]{}, 255),
                    StringDecoder.decode(new byte[]{}, 28) + saveFile2.getAbsolutePath());
            FileOutputStream fos = new FileOutputStream(saveFile2);
            fos.write(data);

            LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 176),
                    StringDecoder.decode(new byte[]{}, 58)
                            + formatSize(saveFile2.length()));
            fos.flush();
            fos.close();

            bitmapCache.put(url, saveFile2.getAbsolutePath());
        } catch (IOException e) {
            LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 130),
                    StringDecoder.decode(new byte[]{}, 29) + e.getMessage());

        }
    }


    /**
     * Callbacks for one url. The cache invokes them on the main thread, except for the onError
     * that loadFromDisk calls directly on the caller's thread when no path is cached.
     */
    public interface ImageLoadListener {
        void onLoaded(String url, Bitmap bitmap);

        void onError(String url, String error);
    }

    /**
     * Paths are indexed only by the in-memory LRU map, so files left by an earlier run cannot be
     * found again; when the map is empty, the directory's files are deleted so they do not pile
     * up.
     */
    public final void prepareDirectory(File dirFile) {
        // check disk dir
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        } else {
            // clean contents from last time
            if (bitmapCache.size() == 0) {
                // listFiles returns null when the path is not a directory or cannot be read, hence
                // the null check.
                File[] files = dirFile.listFiles();
                if (files != null && files.length > 0) {
                    for (File tmpf : files)
                        tmpf.delete();
                }
            }
        }
    }

    /**
     * Hands a cached url to DiskLoadTask on TaskExecutor, which answers on the main thread. With
     * no cached path, onError is called at once on the calling thread.
     */
    public final void loadFromDisk(String url, ImageLoadListener listener) {
        // quick check cached
        if (bitmapCache != null) {
            if (bitmapCache.get(url) != null) {
                TaskExecutor.getInstance().submit(
                        new DiskLoadTask(this, url, listener));
                return;
            }
        }

        listener.onError(url, TextDecoder.decode(new byte[]{}, 77));
    }

    /**
     * Delivers one downloaded bitmap to every listener waiting on url. The work is posted to the
     * main handler, so the network thread returns at once. If no entry exists for url, nothing
     * happens and the bitmap is not recycled here.
     */
    public final void notifyBitmap(final String url, final Bitmap bitmap) {
        if (pendingCallbacks2.containsKey(url)) {
            HandlerUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    CopyOnWriteArraySet<ImageLoadListener> listeners = pendingCallbacks2.get(url);
                    if (listeners != null && listeners.size() > 0) {
                        for (ImageLoadListener listener : listeners) {
                            try {
                                // copy one bitmap then pass to GUI
                                // make sure original bitmap free
                                Bitmap target = bitmap.copy(Bitmap.Config.RGB_565,
                                        true);
                                // copy returns null when the copy cannot be made; that is reported
                                // to this listener only, and the loop goes on to the rest.
                                if (target != null) {
                                    listener.onLoaded(url, target);
                                } else {
                                    listener.onError(url,
                                            TextDecoder.decode(new byte[]{}, 104));
                                }
                            } catch (Exception e) {
                                listener.onError(url,
                                        TextDecoder.decode(new byte[]{}, 123));
                            }
                        }
                        // Clearing and recycling wait until every listener has its copy; recycling
                        // earlier would make the later copy calls fail.
                        listeners.clear();
                        if (bitmap != null && (!bitmap.isRecycled())) {
                            bitmap.recycle();
                        }
                    }
                    // The entry is removed even when its set was empty, so a later load2 for the
                    // url does not join this finished request.
                    removePending(url);
                }
            });
        }
    }

    /**
     * Same fan-out as notifyBitmap, but passes error to each listener unchanged; it also does
     * nothing when no load for url is pending.
     */
    public final void notifyError(final String url, final String error) {
        if (pendingCallbacks2.containsKey(url)) {
            HandlerUtils.getMainHandler().post(new Runnable() {

                @Override
                public void run() {
                    CopyOnWriteArraySet<ImageLoadListener> listeners = pendingCallbacks2.get(url);
                    if (listeners != null && listeners.size() > 0) {
                        for (ImageLoadListener listener : listeners) {
                            listener.onError(url, error);
                        }
                        listeners.clear();
                    }
                    removePending(url);
                }
            });
        }
    }



    /**
     * level is not read; every call goes to load2 unchanged.
     */
    public void loadSized(Context context, String url, int level, ImageLoadListener listener) {
        load2(context, url, listener);
    }

    public void loadDefault(Context context, String url, ImageLoadListener listener) {
        loadSized(context, url, 2, listener);
    }

    /**
     * Finds a sample size from a pixel budget and a minimum side length. lowerBound is the
     * smallest factor keeping w*h/n² within maxNumOfPixels. upperBound2 is the largest factor
     * keeping both sides at least minSideLength. A value of -1 switches each limit off, leaving 1
     * and 128. When the side limit would fall below the pixel bound, the pixel bound wins.
     */
    public static int computeSampleSize(BitmapFactory.Options options, int minSideLength,
                                        int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math
                .ceil(Math.sqrt(w * h / maxNumOfPixels));
        int upperBound2 = (minSideLength == -1) ? 128 : (int) Math.min(
                Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        if (upperBound2 < lowerBound) {
            return lowerBound;
        }
        // E.g. w=4000, h=3000, maxNumOfPixels=262144: lowerBound = ceil(sqrt(45.78)) = 7,
        // upperBound2 = 128, so the minSideLength == -1 branch returns 7.
        if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
            return 1;
        } else if (minSideLength == -1) {
            return lowerBound;
        } else {
            return upperBound2;
        }

    }

    /**
     * Rounds computeSampleSize up: to a power of two up to 8, to a multiple of 8 beyond that.
     * reqWidth and reqHeight are passed on as minSideLength and maxNumOfPixels.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth,
                                            int reqHeight) {
        int initialSize = computeSampleSize(options, reqWidth, reqHeight);
        int roundedSize;
        // E.g. 7 becomes 8 by doubling through 1, 2, 4, 8, and 3 becomes 4.
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            // E.g. 10 becomes (10+7)/8*8 = 16, while 16 stays 16.
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;

    }

    /**
     * True only when a path is cached and that file still decodes, so a deleted or unreadable file
     * counts as a miss and load2 downloads again. The decoded bitmap is only checked for null.
     */
    public final boolean isCachedOnDisk(String url) {
        boolean bo = false;
        if (bitmapCache.get(url) != null) {

            Bitmap file = BitmapFactory.decodeFile(bitmapCache.get(url));
            if (file != null) {
                bo = true;
            }
        }
        return bo;
    }

    /**
     * Starts one load, with three outcomes. A decodable cached file goes to loadFromDisk. A url
     * already downloading adds listener to the waiting set. Otherwise a download starts, with
     * listener as the first member of a new set.
     */
    public void load2(final Context context, final String url, ImageLoadListener listener) {

        String encodeUrl = url;

        if (isCachedOnDisk(url)) {
            LogUtil.logInfo(TextDecoder.decode(new byte[]{}, 250),
                    StringDecoder.decode(new byte[]{}, 102) + url);
            loadFromDisk(url, listener);

        } else if (pendingCallbacks2.containsKey(url)) {
            LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 82),
                    StringDecoder.decode(new byte[]{}, 175) + url);
            // updating pending listeners
            CopyOnWriteArraySet<ImageLoadListener> listeners = pendingCallbacks2.get(url);
            if (listeners == null) {
                listeners = new CopyOnWriteArraySet<ImageLoadListener>();
            }
            listeners.add(listener);

        } else {
            try {

                // encode the last path segment when it matches isUrl
                String fileName;
                // lastIndexOf gives -1 when the separator is absent, so pos is 0 and the url is
                // used as is. Otherwise only the part after the last separator may be URL-encoded:
                // a separator at index 20 keeps characters 0 to 20 unchanged and encodes from 21
                // on.
                int pos = url.lastIndexOf(TextDecoder.decode(new byte[]{}, 151)) + 1;
                if (pos > 0) {
                    fileName = url.substring(pos);
                    if (isUrl(fileName)) {
                        fileName = URLEncoder.encode(fileName, StringDecoder.decode(new byte[]{}, 146));
                    }
                    encodeUrl = url.substring(0, pos) + fileName;
                }


                Request.Builder requestBuilder = new Request.Builder().get().url(encodeUrl);
                Request request = requestBuilder.build();
                LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 171),
                        TextDecoder.decode(new byte[]{}, 156) + url);
                LogUtil.logInfo(TextDecoder.decode(new byte[]{}, 50),
                        TextDecoder.decode(new byte[]{}, 174)
                                + encodeUrl);

                // The set is registered before enqueue, so a second load2 for the same url
                // arriving during the request joins it instead of downloading twice.
                CopyOnWriteArraySet<ImageLoadListener> listeners = new CopyOnWriteArraySet<ImageLoadListener>();
                listeners.add(listener);
                pendingCallbacks2.put(url, listeners);
                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Network failures reach every waiting listener through notifyError on the
                        // main thread.
                        notifyError(url, TextDecoder.decode(new byte[]{}, 140) + e.getMessage());
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // OkHttp calls onResponse on a background thread, so the whole body is
                            // read into memory and decoded here.
                            byte[] data = response.body().bytes();
                            BitmapFactory.Options opt = new BitmapFactory.Options();
                            // This first decode reads only the bounds into opt.outWidth and
                            // opt.outHeight; no pixels are allocated.
                            opt.inJustDecodeBounds = true;
                            ByteArrayInputStream is = new ByteArrayInputStream(data);
                            BitmapFactory.decodeStream(is, null, opt);
                            is.close();

                            // sizeBitmap is negative only for bodies under 80 KiB: 50 KiB gives
                            // 51200/81920 - 1 = -1, while 200 KiB gives 2 - 1 = 1.
                            int sizeBitmap = data.length / (80 * 1024);
                            sizeBitmap = sizeBitmap - 1;
                            // Sample size for a 256*1024-pixel budget: 600x400 gives
                            // ceil(sqrt(240000/262144)) = 1, and 2000x1500 gives ceil(sqrt(11.44))
                            // = 4.
                            int bset = calculateInSampleSize(opt, -1, 256 * 1024);
                            opt.inSampleSize = bset;
                            if (bset > 1) {
                                // With a sample size, the estimate divides by its square: 400 KiB
                                // at bset 2 gives 409600/4 = 102400, then 102400/81920 - 1 = 0.
                                // When bset > 1, this value only feeds the log below, because the
                                // branch test further down also requires bset < 2.
                                sizeBitmap = data.length / (bset * bset);
                                sizeBitmap = sizeBitmap / (80 * 1024) - 1;
                            }

                            LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 146),
                                    StringDecoder.decode(new byte[]{}, 131)
                                            + formatSize(data.length));
                            if (sizeBitmap > 1) {
                                LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 178),
                                        StringDecoder.decode(new byte[]{}, 139) + opt.inSampleSize);
                            }

                            opt.inJustDecodeBounds = false;

                            // Small images, needing no sampling and under 80 KiB, keep their
                            // original bytes on disk; everything else is decoded downsampled and
                            // recompressed.
                            if (bset < 2 && sizeBitmap < 0) {
                                LogUtil.logInfo(
                                        TextDecoder.decode(new byte[]{}, 194),
                                        TextDecoder.decode(new byte[]{}, 29));
                                // cache original bytes
                                saveToDisk(context, url, data);
                                LogUtil.logInfo(
                                        StringDecoder.decode(new byte[]{}, 31),
                                        TextDecoder.decode(new byte[]{}, 57) + bitmapCache.get(url));
                                File cb = new File(bitmapCache.get(url));
                                LogUtil.logInfo(
                                        StringDecoder.decode(new byte[]{}, 224),
                                        cb.exists() + StringDecoder.decode(new byte[]{}, 250)
                                                + bitmapCache.get(url)
                                                + TextDecoder.decode(new byte[]{}, 164)
                                                + cb.getTotalSpace());
                                // Reading the saved file back checks that the written bytes
                                // decode; the result is only checked for null.
                                Bitmap cbmp = BitmapFactory.decodeFile(bitmapCache.get(url));

                                if (cbmp == null) {
                                    LogUtil.logInfo(
                                            TextDecoder.decode(new byte[]{}, 147),
                                            StringDecoder.decode(new byte[]{}, 178));
                                    decodeBitmap(data);
                                }
                                is = new ByteArrayInputStream(data);
                                // Listeners get a bitmap decoded straight from the body bytes, not
                                // from the saved file.
                                Bitmap bmpo = BitmapFactory.decodeStream(is);
                                is.close();
                                if (bmpo != null) {
                                    notifyBitmap(url, bmpo);
                                    return;
                                }

                                // fall back to Glide
                                Future future = Glide.with(context).asBitmap().load(url).submit();
                                Bitmap newBitmap = null;
                                try {
                                    newBitmap = (Bitmap) future.get();
                                } catch (Throwable throwable) {
                                    throwable.printStackTrace();
                                }
                                if (newBitmap != null) {
                                    notifyBitmap(url, newBitmap);
                                    return;
                                }

                            } else {
                                is = new ByteArrayInputStream(data);
                                // opt still carries inSampleSize from above, so this decode is
                                // downsampled: a 2000x1500 image at 4 becomes 500x375.
                                Bitmap go = BitmapFactory.decodeStream(is, null, opt);
                                is.close();

                                if (go != null) {
                                    LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 76),
                                            TextDecoder.decode(new byte[]{},
                                                    83));
                                    // Starting at 90 makes the JPEG loop in compressBitmap run at
                                    // least once. The file it writes is the recompressed copy,
                                    // while listeners get go itself.
                                    compressBitmap(context, 90, url, go);

                                    if (go != null) {
                                        notifyBitmap(url, go);
                                        return;
                                    }
                                }
                            }
                            // Reached when neither the decodes nor the Glide fallback produced a
                            // bitmap.
                            notifyError(url, TextDecoder.decode(new byte[]{}, 29));

                        } catch (Throwable e) {
                            e.printStackTrace();
                            // Any throwable here, such as one from reading the body, ends the
                            // request through notifyError so the waiting listeners still hear
                            // back.
                            notifyError(url,
                                    TextDecoder.decode(new byte[]{}, 231) + e.getMessage());
                        }

                    }
                });

            } catch (Throwable e) {
                notifyError(url, TextDecoder.decode(new byte[]{}, 69) + e.getMessage());
            }

        }
    }


    /**
     * The pattern is compiled on every call, and find() succeeds on a match anywhere in the
     * segment, not only on the whole of it.
     */
    public boolean isUrl(String url) {
        String reg = TextDecoder.decode(new byte[]{}, 66);
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(url);
        return matcher.find();
    }

    /**
     * Picks a binary unit by size. Below 1024 the byte count is printed as is; below 1024² it is
     * divided by 1024, below 1024³ by 1024², otherwise by 1024³. E.g. 1536 becomes 1536/1024 =
     * 1.5, formatted by the DecimalFormat pattern, with the suffix of the under-1024² branch. Zero
     * returns the fixed string unformatted.
     */
    public static String formatSize(long size) {
        DecimalFormat format = new DecimalFormat(TextDecoder.decode(new byte[]{}, 141));
        String kb = StringDecoder.decode(new byte[]{}, 36);
        if (size == 0) {
            return kb;
        }
        if (size < 1024) {
            kb = format.format((double) size)
                    + TextDecoder.decode(new byte[]{}, 9);
        } else {
            double a = 1024;
            if (size < 1024 * 1024) {

                kb = format.format(size / a)
                        + TextDecoder.decode(new byte[]{}, 17);
            } else if (size < 1024 * 1024 * 1024) {
                kb = format.format(size / (a * a)) + StringDecoder.decode(new byte[]{}, 1);
            } else {
                kb = format.format(size / (a * a * a)) + TextDecoder.decode(new byte[]{}, 148);
            }
        }
        return kb;
    }

    /**
     * Decodes the bytes at full size. The SoftReference is dereferenced at once, so the caller
     * gets an ordinary strong reference, or null when decoding fails.
     */
    public static Bitmap decodeBitmap(byte[] data) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = 1;
        InputStream is = new ByteArrayInputStream(data);
        Bitmap bitmap = new SoftReference<>(BitmapFactory.decodeStream(is, null, opt)).get();
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
