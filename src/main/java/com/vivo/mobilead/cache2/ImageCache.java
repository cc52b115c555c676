/*
 * Keeps a process-wide set of on-disk caches for downloaded content, built on three DiskLruCache
 * stores plus a directory of files indexed by an in-memory LruCache. initCaches must run first,
 * since it opens the data, bitmap and temp stores and the indexed directory, and until then those
 * fields are null. Every method here that reads or writes an entry first maps the caller's key
 * through toHashKey, so the same string always reaches the same entry in each store. Reads of the
 * data store feed BitmapFactory for sizing, sampling and decoding. The fetch methods hand a key, a
 * sample size and a callback to a FetchTask through ThreadUtils.
 */
package com.vivo.mobilead.cache2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.LruCache;

import com.jakewharton.disklrucache.DiskLruCache;

import com.vivo.mobilead.util.IoUtils;
import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.ThreadUtils;
import com.vivo.mobilead.util.FetchTask;
import com.vivo.mobilead.unified.base.callback.FetchCallback;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class ImageCache {
    /**
     * Log tag for every warning here; the LruCache listener in openCache reads it through getTag.
     */
    private static final String TAG = StringDecoder2.decode(new byte[]{}, 177);

    /**
     * 存储内容，以byte[]形式存储,原始格式
     */
    private DiskLruCache dataCache;

    /**
     * 存储图片，只适合图片
     */
    private DiskLruCache bitmapCache;

    /**
     * 存储图片等其他缓存,原始格式
     */
    private DiskLruCache tempCache;

    /**
     * Directory of the fourth store. putFile and getFilePath build entry paths as this directory
     * plus the hashed key, which is also the file name openCache indexes each file under.
     */
    private File cacheDir;

    /**
     * Maps a hashed key to the absolute path of a file in cacheDir. Its limit counts entries, not
     * bytes, and evicting an entry deletes the file behind it, so the index also bounds how many
     * files the directory keeps.
     */
    private LruCache<String, String> pathIndex;

    /**
     * Returns the one shared instance; callers still need initCaches before using the stores.
     */
    public static ImageCache getInstance() {
        return InstanceHolder.getInstance();
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * Private so the holder's instance is the only one.
     */
    private ImageCache() {
    }

    /**
     * 初始化，打开缓存
     */
    public void initCaches(Context context) {

        // Opens the stores in order 1 to 4, with version 1 and one value per entry. The data store
        // gets 20 * 1024 * 1024 = 20,971,520 bytes, and the bitmap and temp stores get 10,485,760
        // bytes each. A store that fails to open is only logged, and its field stays null.
        openCache(1, context, StringDecoder2.decode(new byte[]{}, 7), 1, 1, 20 * 1024 * 1024L);

        openCache(2, context, StringDecoder2.decode(new byte[]{}, 252), 1, 1, 10 * 1024 * 1024L);

        openCache(3, context, StringDecoder2.decode(new byte[]{}, 168), 1, 1, 10 * 1024 * 1024L);

        // For type 4 the limit 50 is not bytes: openCache uses it as the LruCache capacity, so at
        // most 50 paths stay indexed.
        openCache(4, context, StringDecoder.decode(new byte[]{}, 162), 1, 1, 50L);

    }

    /**
     * Holder idiom: the JVM builds INSTANCE when this class is first initialized, and class
     * initialization runs once even with concurrent callers.
     */
    public static class InstanceHolder {
        private static final ImageCache INSTANCE = new ImageCache();

        public static ImageCache getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Stores the stream under the key in the data store, where readBytes, getImageSize,
     * getSampleSize and the decode methods look it up; writeStream consumes and closes the stream.
     */
    public boolean putData(String key, InputStream inputStream) {
        return writeStream(this.dataCache, key, inputStream);
    }

    /**
     * 获取byte[]
     */
    public byte[] readBytes(String key) {
        DiskLruCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        ByteArrayOutputStream outputStream = null;
        try {
            // Any failure, from hashing through reading, ends in the catch below, so the method
            // returns null instead of throwing.
            String cacheKey = toHashKey(key);
            snapshot = this.dataCache.get(cacheKey);
            inputStream = snapshot.getInputStream(0);
            if (inputStream != null) {
                byte[] result;
                outputStream = new ByteArrayOutputStream();
                // Sizing the buffer to the stored length lets one read usually take the whole
                // entry. For example, a 4096-byte entry gets a 4096-byte buffer, and the loop
                // still runs until read returns -1 in case the stream delivers less per call.
                int buffLength = (int) snapshot.getLength(0);
                // an empty entry still needs room to read its end
                byte[] buff = new byte[Math.max(buffLength, 1)];
                inputStream.mark(buffLength);
                int len = 0;
                while ((len = inputStream.read(buff, 0, buff.length)) != -1) {
                    outputStream.write(buff, 0, len);
                }
                outputStream.flush();
                result = outputStream.toByteArray();
                return result;
            }
        } catch (Exception e) {
            LogUtil.w(TAG, StringDecoder2.decode(new byte[]{}, 237) + e.getMessage());
        } finally {
            // The snapshot, the output and the input are released in turn, and each close failure
            // is only logged, so cleanup never throws.
            IoUtils.closeQuietly(snapshot);
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    LogUtil.w(TAG, StringDecoder.decode(new byte[]{}, 53) + e.getMessage());
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtil.w(TAG, StringDecoder.decode(new byte[]{}, 107) + e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * 获取图片的宽高
     */
    public int[] getImageSize(String key) {
        // Returns null for an empty key, an unopened store or a missing entry; otherwise it
        // returns width then height.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (dataCache == null) {
            LogUtil.w(TAG, StringDecoder.decode(new byte[]{}, 167));
            return null;
        }
        DiskLruCache.Snapshot snapshot = null;
        InputStream inputStream = null;
        try {
            String cacheKey = toHashKey(key);
            snapshot = dataCache.get(cacheKey);
            if (snapshot == null) {
                return null;
            }
            inputStream = snapshot.getInputStream(0);
            BitmapFactory.Options option = new BitmapFactory.Options();
            // With inJustDecodeBounds only the header is parsed and no pixels are allocated. If
            // the data is not a decodable image, BitmapFactory leaves -1 in both fields, so the
            // caller gets [-1, -1] rather than null.
            option.inJustDecodeBounds = true;

            BitmapFactory.decodeStream(inputStream, null, option);

            return new int[]{option.outWidth, option.outHeight};
        } catch (Exception e) {
            LogUtil.w(TAG, StringDecoder.decode(new byte[]{}, 200) + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtil.w(TAG, StringDecoder2.decode(new byte[]{}, 153) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtil.w(TAG, StringDecoder.decode(new byte[]{}, 234) + e.getMessage());
                }
            }
        }
        return null;
    }

    /**
     * 直接获取缓存文件，谨慎使用，需要考虑异常情况，建议使用readbytes，默认使用data缓存空间
     */
    public File getFile(String key) {
        DiskLruCache.Snapshot snapshot = null;

        try {
            String cacheKey = toHashKey(key);
            // Builds the path DiskLruCache uses for value index 0 of a committed entry, the hashed
            // key plus ".0". The File is returned whether or not it exists, so callers must check
            // it themselves.
            File file = new File(this.dataCache.getDirectory(), cacheKey + ".0");
            return file;
        } catch (Exception e) {
            LogUtil.w(TAG, StringDecoder.decode(new byte[]{}, 9) + e.getMessage());
        } finally {
            IoUtils.closeQuietly(snapshot);
        }
        return null;
    }

    /**
     * 获取缓存的大小,byte[] 的大小
     */
        public int getDataSize(String key) {
            // Returns -1 for an empty key, an unopened store, a missing entry, a null stream or
            // any exception; otherwise it returns what available() reports on a freshly opened
            // stream of the entry.
            if (TextUtils.isEmpty(key))
                return -1;
            InputStream inputStream = null;
            DiskLruCache.Snapshot snapshot = null;
            try {
                if (this.dataCache == null)
                    return -1;
                snapshot = this.dataCache.get(toHashKey(key));
                if (snapshot == null)
                    return -1;
                inputStream = snapshot.getInputStream(0);
                if (inputStream == null)
                    return -1;
                return inputStream.available();
            } catch (Exception e) {
                LogUtil.e(TAG, StringDecoder.decode(new byte[]{}, 72) + e.getMessage());
            } finally {
                try {
                    IoUtils.closeQuietly(inputStream,snapshot);
                } catch (Exception e) {
                    LogUtil.e(TAG, StringDecoder.decode(new byte[]{}, 121) + e.getMessage());
                }
            }
            return -1;
        }

    /**
     * 存储图片
     */
    public boolean putBitmapData(String key, InputStream is) {
        // Uses the same write path as putData but targets the bitmap store, which hasBitmapEntry
        // and getBitmapPath check.
        return writeStream(bitmapCache, key, is);
    }

    /**
     * Shared writer for all three DiskLruCache stores. It returns true only once commit has run,
     * and a null store gives false. If edit returns null because the entry is already being
     * edited, the stream is left unread and the result is false.
     */
    public boolean writeStream(DiskLruCache diskLruCache, String key, InputStream is) {
        if (diskLruCache == null) {
            LogUtil.w(TAG, StringDecoder.decode(new byte[]{}, 169));
            return false;
        }
        DiskLruCache.Editor editor = null;
        OutputStream os = null;
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        // a failed flush does not change the result of a committed write
        boolean success = false;
        try {

            String cacheKey = toHashKey(key);

            editor = diskLruCache.edit(cacheKey);
            if (editor != null) {
                os = editor.newOutputStream(0);
                // Both sides are buffered at 8 KB, so the byte-at-a-time loop below does not
                // become one system call per byte.
                out = new BufferedOutputStream(os, 8 * 1024);
                in = new BufferedInputStream(is, 8 * 1024);
                int b;
                while ((b = in.read()) != -1) {
                    out.write(b);
                }
                // Flushing before commit pushes the last buffered bytes into the entry file;
                // commit then publishes the entry so get and containsKey can see it.
                out.flush();
                editor.commit();
                success = true;
            }
            //force
            diskLruCache.flush();
        } catch (IOException e) {
            LogUtil.w(TAG, StringDecoder2.decode(new byte[]{}, 171) + e.getMessage());
            // Aborting drops the half-written value, so a later get cannot return a partial entry.
            if (editor != null) {
                try {
                    editor.abort();
                } catch (Exception e1) {
                    LogUtil.w(TAG, StringDecoder2.decode(new byte[]{}, 147) + e.getMessage());
                }
            }
        } catch (Exception e) {
            LogUtil.w(TAG, StringDecoder2.decode(new byte[]{}, 118) + e.getMessage());
        } finally {
            try {
                // Closing out also closes the editor's stream, and closing in closes the caller's
                // stream, so callers must not reuse the stream they passed in.
                IoUtils.closeQuietly(out);
                IoUtils.closeQuietly(in);
            } catch (Exception e) {
                LogUtil.w(TAG, StringDecoder.decode(new byte[]{}, 20) + e.getMessage());
            }
        }
        return success;
    }

    /**
     * 存储临时文件,使用缓存空间的路径
     *
     * @param key 文件名
     * @param is  流
     */
    public boolean putTemp(String key, InputStream is) {

        // Temp-store write; hasTempEntry and getTempPath look the entry up there.
        return writeStream(tempCache, key, is);
    }

    /**
     * 存储文件
     *
     * @param key 文件名
     * @param is  流
     */
    @SuppressWarnings("Duplicates")
    public boolean putFile(String key, InputStream is) {
        // The index is keyed by the hash, not the raw key; a hit returns true at once and leaves
        // the stream unread.
        try {
            String cacheKey = toHashKey(key);
            String path = pathIndex.get(cacheKey);
            if (!TextUtils.isEmpty(path)) {
                return true;
            }

            path = cacheDir.getAbsolutePath().concat(File.separator).concat(cacheKey);
            // FileUtils2.unzip receives the target path and the stream. The path is recorded in
            // the index only when unzip reports success.
            if (FileUtils2.unzip(path, is)) {
                pathIndex.put(cacheKey, path);
                return true;
            }

        } catch (Exception e) {

        }

        // Any exception, including one from cacheDir or pathIndex before initCaches has run, falls
        // through to false.
        return false;
    }

    /**
     * 获取存储文件的路径
     *
     * @param key 文件名
     */
    public String getFilePath(String key) {
        // Checks the index first. On a miss, it looks for the file directly in cacheDir and
        // re-indexes it if found, so later calls hit the index. A missing file gives "" rather
        // than null. initCaches must have run, since pathIndex and cacheDir are assigned only
        // there.
        String cacheKey = toHashKey(key);
        String path = pathIndex.get(cacheKey);
        if (!TextUtils.isEmpty(path)) {
            return path;
        }
        path = cacheDir.getAbsolutePath().concat(File.separator).concat(cacheKey);
        File file = new File(path);
        if (file.exists()) {
            String absolutePath = file.getAbsolutePath();
            pathIndex.put(cacheKey, absolutePath );
            return absolutePath;
        } else {
            return "";
        }
    }

    /**
     * 初始化缓存路径
     *
     * @param cacheType 传入要创建的缓存类型
     * @param path      路径
     */
    private void openCache(int cacheType, Context context, String path, int version, int appCode, long maxSize) {
        // The subpath is appended directly to the absolute path of the app cache directory, so it
        // has to carry its own leading separator.
        String diskCachePath = context.getCacheDir().getAbsolutePath() + path;
        File cache = new File(diskCachePath);
        // mkdir creates only the last level; if it fails, the exists check below skips the store,
        // and its field stays null.
        if (!cache.exists()) {
            cache.mkdir();
        }
        if (cache.exists()) {
            try {
                // The type number picks which field receives the opened store: 1 data, 2 bitmap, 3
                // temp and 4 the indexed file directory.
                if (cacheType == 1) {
                    dataCache = DiskLruCache.open(cache, version, appCode, maxSize);
                } else if (cacheType == 2) {
                    bitmapCache = DiskLruCache.open(cache, version, appCode, maxSize);
                } else if (cacheType == 3) {
                    tempCache = DiskLruCache.open(cache, version, appCode, maxSize);
                } else if (cacheType == 4){
                    cacheDir = cache;
                    // The default sizeOf of LruCache counts each entry as 1, so maxSize 50 allows
                    // 50 paths, and putting a 51st evicts the least recently used one.
                    pathIndex = new LruCache<String, String>((int) maxSize) {
                        @Override
                        public void entryRemoved(boolean evicted, String key, String oldValue, String newValue) {
                            LogUtil.w(getTag(), key + StringDecoder2.decode(new byte[]{}, 194) + oldValue
                                    + StringDecoder2.decode(new byte[]{}, 160) + newValue);
                            // Only evictions delete files; a replacing put with an existing key or
                            // an explicit remove keeps the file on disk.
                            if (evicted) {
                                FileUtils2.deleteFileAsync(oldValue);
                            }
                        }
                    };
                    // Rebuilds the index from the files already on disk, keyed by file name, which
                    // is the hashed key putFile used. With more than 50 files, the extras are
                    // evicted and deleted as they are inserted.
                    File[] files  = cache.listFiles();
                    for (File file : files) {
                        pathIndex.put(file.getName(), file.getAbsolutePath());
                    }
                }

            } catch (IOException e) {
                LogUtil.w(TAG, StringDecoder2.decode(new byte[]{}, 80) + e.getMessage());
            } catch (Exception e) {
                LogUtil.w(TAG, StringDecoder2.decode(new byte[]{}, 161) + e.getMessage());
            }
        }
    }

    /**
     * 判断缓存是否在添加完成状态
     */
    public boolean containsKey(DiskLruCache diskLruCache,String key) {
        // An empty key or a null store returns false before any hashing.
        if (TextUtils.isEmpty(key))
            return false;
        if (diskLruCache == null) {
            LogUtil.w(TAG, StringDecoder.decode(new byte[]{}, 148));
            return false;
        }
        DiskLruCache.Snapshot snapshot = null;
        try {
                        String cacheKey = toHashKey(key);
                        if (TextUtils.isEmpty(cacheKey))
                            return false;
                        // DiskLruCache hands out a snapshot only for an entry that has been
                        // committed at least once, so an entry whose first write is still in
                        // progress counts as absent.
                        snapshot = diskLruCache.get(cacheKey);
                        if (snapshot != null)
                            return true;
        } catch (IOException e) {
            LogUtil.w(TAG, StringDecoder2.decode(new byte[]{}, 175)+e.getMessage());
        } catch (Exception e) {
            LogUtil.w(TAG, StringDecoder2.decode(new byte[]{}, 58)+e.getMessage());
        } finally {
            // The snapshot is closed even after returning true, since only its existence was
            // needed.
            if (snapshot != null)
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtil.w(TAG, StringDecoder2.decode(new byte[]{}, 0)+e.getMessage());
                }
        }
        return false;
    }

    /**
     * 文件在缓存中是否存在
     * @return true存在
     */
    public boolean hasTempEntry(String key) {
        return containsKey(tempCache,key);
    }

    /**
     * bytes[]文件在缓存中是否存在
     * @return true存在
     */
    public boolean hasDataEntry(String key) {
        // filterNotCached calls this check once per item.
        return containsKey(dataCache,key);
    }

    /**
     * 位图在缓存中是否存在
     * @return true存在
     */
    public boolean hasBitmapEntry(String key) {
        return containsKey(bitmapCache,key);
    }

    /**
     * 获取位图缓存文件的路径
     */
    public String getBitmapPath(Context context, String key) {
        // Returns "" unless the bitmap store has a committed entry. Otherwise the path joins the
        // app cache directory, two decoded segments, the hashed key and a decoded suffix.
        if (hasBitmapEntry(key)) {
            try {
                String path = context.getCacheDir().getAbsolutePath()+StringDecoder2.decode(new byte[]{}, 125)
                        +StringDecoder.decode(new byte[]{}, 111)+toHashKey(key)
                        +StringDecoder2.decode(new byte[]{}, 200);
                return path;
            } catch (Exception e) {
                LogUtil.w(TAG, StringDecoder2.decode(new byte[]{}, 24)+e.getMessage());

            }
        }
        return "";
    }

    /**
     * 获取临时缓存文件的路径
     */
    public String getTempPath(Context context, String key) {
        // Same scheme as getBitmapPath, gated on a committed temp-store entry and built from its
        // own decoded segments.
        if (hasTempEntry(key)) {
            try {
                String path = context.getCacheDir().getAbsolutePath()+StringDecoder2.decode(new byte[]{}, 161)
                        +StringDecoder2.decode(new byte[]{}, 162)+toHashKey(key)
                        +StringDecoder.decode(new byte[]{}, 54);
                return path;
            } catch (Exception e) {
                LogUtil.w(TAG, StringDecoder2.decode(new byte[]{}, 216)+e.getMessage());

            }
        }
        return "";
    }

    /**
     * 批量判断，返回未下载列表
     */
    public ArrayList<String> filterNotCached(ArrayList<String> list) {
        // Null or empty input gives null, not an empty list. Otherwise order is kept: for example,
        // [a, b, c] with only b in the data store gives [a, c].
        if (list == null || list.isEmpty())
            return null;
        ArrayList<String> newList = new ArrayList<>();
        for (String str : list) {
            if (!hasDataEntry(str)) {
                newList.add(str);
            }
        }
        return newList;
    }

    /**
     * 根据目标宽高，计算合适的sample
     *
     * @param width  目标宽
     * @param height 目标高
     */
    @SuppressWarnings("SuspiciousNameCombination")
    public int getSampleSize(String key, float width, float height) {
        // Returns 1, meaning no down-sampling, for an empty key, both targets 0, an unopened
        // store, a missing entry or any exception.
        if (TextUtils.isEmpty(key) || (width == 0 && height == 0)) {
            return 1;
        }
        if (dataCache == null) {
            LogUtil.w(TAG, StringDecoder.decode(new byte[]{}, 208));
            return 1;
        }
        InputStream inputStream = null;
        DiskLruCache.Snapshot snapshot = null;

        try {
            String cacheKey = toHashKey(key);
            snapshot = dataCache.get(cacheKey);
            if (snapshot != null) {
                inputStream = snapshot.getInputStream(0);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, options);
                int height1 = options.outHeight;
                int width1 = options.outWidth;
                int sampleSize = 1;

                // Each ratio is floored and the smaller one is taken, so the decoded image stays
                // at least as large as the target in both directions. For example, a 1000x600
                // image with a 300x200 target gives floor(3.33) = 3 and floor(3.0) = 3, so 3. A
                // target of 0 on one side makes that ratio 1, which forces the result to 1.
                int widthSample = width == 0 ? 1 : (int) Math.floor(width1 / width);
                int heightSample = height == 0 ? 1 : (int) Math.floor(height1 / height);
                sampleSize = Math.min(widthSample, heightSample);
                // Ratios at or below 1 collapse to 1, including -1 from an unreadable header, such
                // as floor(-1 / 300) = -1.
                return sampleSize <= 1 ? 1 : sampleSize;
            }

        } catch (Exception e) {
            LogUtil.w(TAG, StringDecoder2.decode(new byte[]{}, 2) + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtil.w(TAG, StringDecoder.decode(new byte[]{}, 106) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtil.w(TAG, StringDecoder2.decode(new byte[]{}, 109) + e.getMessage());
                }
            }
        }
        return 1;
    }

    /**
     * 解析原始图片
     */
    public Bitmap decodeBitmap(String key) {
        // Returns the full-size bitmap, or null for an empty key, an unopened store, a missing
        // entry, undecodable data or an exception.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (dataCache == null) {
            LogUtil.w(TAG, StringDecoder2.decode(new byte[]{}, 140));
            return null;
        }
        InputStream inputStream = null;
        DiskLruCache.Snapshot snapshot = null;
        Bitmap bitmap = null;
        try {
            String cacheKey = toHashKey(key);
            snapshot = dataCache.get(cacheKey);
            if (snapshot != null) {
                inputStream = snapshot.getInputStream(0);
                bitmap = BitmapFactory.decodeStream(inputStream);
            }
            return bitmap;
        } catch (Exception e) {
            LogUtil.w(TAG, StringDecoder.decode(new byte[]{}, 169) + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtil.w(TAG, StringDecoder2.decode(new byte[]{}, 204) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtil.w(TAG, StringDecoder2.decode(new byte[]{}, 56) + e.getMessage());
                }
            }
        }
        return bitmap;
    }


    /**
     * 按采样率解析图片
     */
    public Bitmap decodeBitmapSampled(String key, int sampleSize) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (dataCache == null) {
            LogUtil.w(TAG, StringDecoder.decode(new byte[]{}, 183));
            return null;
        }


        InputStream inputStream = null;
        DiskLruCache.Snapshot snapshot = null;
        Bitmap bitmap = null;
        try {
            String cacheKey = toHashKey(key);
            snapshot = dataCache.get(cacheKey);
            if (snapshot != null) {
                // A sampleSize of 1 or less decodes at full size. Above that, BitmapFactory rounds
                // the value down to a power of two, so the 3 from the getSampleSize example
                // decodes at half width and half height.
                if (sampleSize > 1) {
                    inputStream = snapshot.getInputStream(0);
                    final BitmapFactory.Options options = new BitmapFactory.Options();
                    // Set explicitly to false so the call returns pixels, not just bounds.
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = sampleSize;
                    bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                } else {
                    inputStream = snapshot.getInputStream(0);
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
            }
            return bitmap;
        } catch (Exception e) {
            LogUtil.w(TAG, StringDecoder.decode(new byte[]{}, 217) + e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    LogUtil.w(TAG, StringDecoder.decode(new byte[]{}, 76) + e.getMessage());
                }
            }
            if (snapshot != null) {
                try {
                    snapshot.close();
                } catch (Exception e) {
                    LogUtil.w(TAG, StringDecoder2.decode(new byte[]{}, 124) + e.getMessage());
                }
            }
        }
        return bitmap;
    }

    /**
     * 异步获取
     * 异步返回结果
     */
    public void fetchInBackground(String key, int sampler, final FetchCallback callback) {
        if ((TextUtils.isEmpty(key) || dataCache == null) && callback != null) {
            callback.onResult(key, null);
        }

        ThreadUtils.execute(new FetchTask(key, sampler, callback));
    }

    /**
     * 异步获取，key为空或缓存未初始化时直接回调空结果
     */
    public void fetchAsync(String key, int sampler, FetchCallback callback) {
        // By operator precedence this reads as (key non-empty and data store open) or no callback.
        // Those cases queue a FetchTask, and only a failed check with a callback present is
        // answered directly with a null result.
        if (!TextUtils.isEmpty(key) && dataCache != null || callback == null) {
            ThreadUtils.execute(new FetchTask(key, sampler, callback));
            return;
        }
        callback.onResult(key, null);
    }

    /**
     * Each byte becomes two lowercase hex digits, padded with a leading 0 where needed; for
     * example, bytes {0x0A, (byte) 0xFF} give "0aff". The & 0xFF keeps negative bytes from
     * sign-extending into eight digits such as "ffffffff".
     */
    private String toHex(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String str = Integer.toHexString(bytes[i] & 0xFF);
            if (str.length() == 1) {
                sb.append('0');
            }
            sb.append(str);
        }
        return sb.toString();
    }


    /**
     * Maps a key to a fixed-form store key through a MessageDigest and toHex, and returns "" for
     * an empty key. getBytes uses the platform default charset, which is UTF-8 on Android. If the
     * digest cannot be created, the decimal String.hashCode is used instead, so "a" becomes "97"
     * and other keys can come out negative. Entries written under one form are not found under the
     * other.
     */
    public String toHashKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        String hashKey = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 237));
            messageDigest.update(key.getBytes());
            hashKey = toHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            hashKey = String.valueOf(key.hashCode());
        } catch (Exception e) {

            hashKey = String.valueOf(key.hashCode());
        }
        return hashKey;
    }

}
