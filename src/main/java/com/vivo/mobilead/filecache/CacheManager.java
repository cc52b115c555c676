/*
 * Keeps a record of downloaded files keyed by URL. It moves finished temporary downloads into
 * their final location and prunes entries that expire or push the total past a size cap. Entries
 * live in an insertion-ordered map, and each change is appended as a status line to an index file;
 * initCache replays that file to rebuild the map. initCache is meant to run before cacheFile,
 * which trims, compares the recorded size with the new one, moves the file and records the entry.
 * isCacheValid and reserveSpace check a file against an expected size through the download
 * helpers.
 */
package com.vivo.mobilead.filecache;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.ic.dm.GlobalConfigManager;
import com.vivo.mobilead.download.DownloadFileUtils;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.cache2.FileUtils2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class CacheManager {
    /**
     * Single eagerly created instance, so every caller shares one map and one index file.
     */
    private static CacheManager instance = new CacheManager();
    /**
     * Zero-length array used only as a monitor; initCache and cacheFile hold it while they trim
     * and change entries.
     */
    private static final byte[] LOCK = new byte[0];
    /**
     * Cap in bytes; 3072000 is 3000 * 1024, the same form setMaxCacheSizeKb produces.
     */
    private long maxTotalSize = 3072000;
    /**
     * Age limit in milliseconds: 259200000 / 3600000 = 72 hours.
     */
    private long expireTime = 259200000L;
    private long totalSize;
    /**
     * Insertion order decides eviction order in trimCache; putting an existing key again replaces
     * the value but keeps the key's original position.
     */
    private final LinkedHashMap<String, CacheEntry> entries = new LinkedHashMap<>();

    private CacheManager() {
        Collections.synchronizedMap(entries);
    }

    public static CacheManager getInstance() {
        return instance;
    }

    /**
     * Sets the download concurrency to 10, which setMaxConcurrentDownloads can later override.
     * Under the lock it loads entries from the index first, so that the trim afterwards sees the
     * stored entries.
     */
    public void initCache(Context context) {
        // 设置并发下载个数
        GlobalConfigManager.getInstance().setConcurrentDownloadsAllowed(10);
        synchronized (LOCK) {
            // 从索引文件读取数据
            loadEntries(context, this.entries);
            // 确保缓存目录存在
            createCacheDir(context);
            // 清除过期和超过总大小的无用缓存
            this.trimCache(context);
        }
    }

    /**
     * Returns false for a null context, an empty url or a size of zero or less. Otherwise it
     * returns true only once an entry has been recorded. The new entry is built before the lock is
     * taken, so its time is the moment of the call.
     */
    public boolean cacheFile(Context context, String url, long fileSize) {
        if (context == null) {
            return false;
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (fileSize <= 0) {
            return false;
        }
        String fileName = DownloadFileUtils.encodeFileName(url);
        String key = FileUtils2.toKey(url);
        CacheEntry entry = this.createEntry(fileName, key, fileSize);

        synchronized (LOCK) {
            this.trimCache(context);
            CacheEntry item = this.entries.get(key);
            if (item != null) {
                // A size that differs from the recorded one by 10 bytes or more counts as a
                // changed file. The old record is re-stamped, its file is deleted and that record
                // is appended before the temp file is moved in. For example, recorded 1000 and new
                // 1005 is within tolerance, so only the entry is rewritten and nothing is moved.
                if (!this.isWithinTolerance(item.size, fileSize)) {
                    item.status = StringDecoder2.decode(new byte[]{}, 213);
                    item.time = System.currentTimeMillis();
                    this.deleteFile(context, fileName);
                    this.writeEntry(context, item);
                    // If the move fails, the old entry stays in the map with the status and time
                    // just set.
                    if (!this.moveCacheFile(context, url)) {
                        return false;
                    }

                    this.putEntry(entry, StringDecoder.decode(new byte[]{}, 214), key, context);
                } else {
                    this.putEntry(entry, StringDecoder.decode(new byte[]{}, 63), key, context);
                }
            } else {
                // A URL seen for the first time is recorded only when its temp file could be
                // moved.
                if (!this.moveCacheFile(context, url)) {
                    return false;
                }

                this.putEntry(entry, StringDecoder.decode(new byte[]{}, 19), key, context);
            }

            return true;
        }
    }

    /**
     * 移动临时文件到缓存目录
     * @return 是否移动成功
     */
    private boolean moveCacheFile(Context context, String url) {
        // Renames the temp file in the app cache dir (srcFile) to the final path (fromFile). It
        // returns false when the temp file is absent, when the rename fails or when an exception
        // is thrown.
        try {
            File srcFile = new File(getCacheFilePath(context, url));
            File fromFile = new File(getFilePath(context, url));
            if (srcFile.exists()) {
                //移动文件方法
                return srcFile.renameTo(fromFile);
            }
        } catch (Exception e) { }
        return false;
    }

    /**
     * 数据完整性校验
     * @return 是否完整
     */
    public boolean isCacheValid(Context context, String url, long fileSize) {
        // Valid only if an index entry exists whose size is within the tolerance of fileSize and
        // the download helper also reports the file complete.
        boolean isCacheValid = false;
        String key = FileUtils2.toKey(url);
        CacheEntry entry = this.entries.get(key);
        if (entry != null && this.isWithinTolerance(entry.size, fileSize)) {
            isCacheValid = DownloadFileUtils.isFileComplete(context, url, fileSize);
        }

        return isCacheValid;
    }

    public boolean reserveSpace(Context context, String url, long fileSize) {
        // When the file does not have the expected size, the download for this url is deleted and
        // false is returned.
        boolean isReserve = DownloadFileUtils.isFileSized(context, url, fileSize);
        if (!isReserve) {
            DownloadFileUtils.deleteFile(url);
        }
        return isReserve;
    }

    /**
     * Two passes. The first pass drops expired entries and sums the sizes of the rest. If that sum
     * exceeds the cap, the second pass deletes files from the earliest-inserted entry onward until
     * the sum fits. Entries whose file cannot be deleted stay in the map.
     */
    private void trimCache(Context context) {
        if (this.entries != null && this.entries.size() != 0) {
            Iterator<String> keyIterator = this.entries.keySet().iterator();
            // counted afresh on every trim, as an eviction leaves the remaining size behind
            this.totalSize = 0L;

            while(keyIterator.hasNext()) {
                String key = keyIterator.next();
                CacheEntry cacheEntry = this.entries.get(key);
                if (cacheEntry != null) {
                    // An entry expires only when its age is strictly greater than expireTime.
                    if (System.currentTimeMillis() - cacheEntry.time > this.expireTime) {
                        if (this.deleteFile(context, cacheEntry.fileName)) {
                            cacheEntry.status = StringDecoder2.decode(new byte[]{}, 102);
                            cacheEntry.time = System.currentTimeMillis();
                            this.writeEntry(context, cacheEntry);
                            // Removal goes through the iterator so the map can change while it is
                            // being iterated.
                            keyIterator.remove();
                        }
                    } else {
                        this.totalSize += cacheEntry.size;
                    }
                }
            }

            int count = this.entries.size();
            // With a single entry nothing is evicted, even if that entry alone exceeds the cap.
            if (this.totalSize > this.maxTotalSize && count > 1) {
                Iterator<Map.Entry<String, CacheEntry>> entryIterator = this.entries.entrySet().iterator();
                while (entryIterator.hasNext()) {
                    CacheEntry cacheEntry = entryIterator.next().getValue();
                    if (cacheEntry != null && this.deleteFile(context, cacheEntry.fileName)) {
                        entryIterator.remove();
                        --count;
                        cacheEntry.time = System.currentTimeMillis();
                        cacheEntry.status = StringDecoder.decode(new byte[]{}, 239);
                        this.writeEntry(context, cacheEntry);
                        this.totalSize -= cacheEntry.size;
                        // Example with cap 3072000 and sizes 2000000, 1500000 and 500000 (total
                        // 4000000): deleting the first brings the total to 2000000, and the loop
                        // stops.
                        if (this.totalSize <= this.maxTotalSize || count == 1) {
                            break;
                        }
                    }
                }
            } else {
                this.totalSize = 0L;
            }

        }
    }

    public void setExpireMinutes(int minute) {
        // A value of zero or less becomes one minute; 30 minutes gives 1,800,000 ms.
        if (minute <= 0) {
            this.expireTime = 60000;
        } else {
            this.expireTime = minute * 60 * 1000L;
        }

    }

    public void setMaxCacheSizeKb(int size) {
        // A negative value becomes 1024 bytes. Zero makes any positive total too large, so
        // eviction runs down to one entry. 500 gives 512000 bytes, and the long cast happens
        // before the multiply.
        if (size < 0) {
            this.maxTotalSize = 1024;
        } else {
            this.maxTotalSize = (long)size * 1024;
        }

    }

    public void setMaxConcurrentDownloads(int concurrentDownloads) {
        // The value is clamped to 1..50: 0 becomes 1 and 80 becomes 50.
        if (concurrentDownloads < 1) {
            concurrentDownloads = 1;
        } else if (concurrentDownloads > 50) {
            concurrentDownloads = 50;
        }

        GlobalConfigManager.getInstance().setConcurrentDownloadsAllowed(concurrentDownloads);
    }

    /**
     * The status is left unset here; putEntry assigns it.
     */
    private CacheEntry createEntry(String fileName, String key, long size) {
        CacheEntry cacheEntry = new CacheEntry();
        cacheEntry.fileName = fileName;
        cacheEntry.key = key;
        cacheEntry.size = size;
        cacheEntry.time = System.currentTimeMillis();
        return cacheEntry;
    }

    /**
     * Sets the status, replaces any map entry with the same key and appends the record to the
     * index.
     */
    private void putEntry(CacheEntry entry, String status, String key, Context context) {
        entry.status = status;
        this.entries.put(key, entry);
        this.writeEntry(context, entry);
    }

    private boolean isWithinTolerance(long a, long b) {
        // Both bounds are strict, so for b = 100 only sizes 91 through 109 pass.
        return a > b - 10L && a < b + 10L;
    }

    /**
     * Final location of a cached file. Below API 24 it points to external storage instead; if
     * building that path throws, the cache-dir path is kept. It returns an empty string for a null
     * context or an empty url, and then the rename fails.
     */
    private String getFilePath(Context context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            String result = context.getCacheDir() + StringDecoder.decode(new byte[]{}, 213) + DownloadFileUtils.encodeFileName(url);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                try {
                    result = Environment.getExternalStorageDirectory().getPath() + StringDecoder.decode(new byte[]{}, 79) + StringDecoder.decode(new byte[]{}, 164) + DownloadFileUtils.encodeFileName(url);
                } catch (Exception e) {
                }
            }
            return result;
        } else {
            return "";
        }
    }

    private String getCacheFilePath(Context context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            // Temporary download location inside the app cache dir, the source of moveCacheFile.
            return context.getCacheDir() + StringDecoder2.decode(new byte[]{}, 40) + DownloadFileUtils.encodeFileName(url);
        } else {
            return "";
        }
    }

    private boolean deleteFile(Context context, String fileName) {
        // The path comes from DownloadFileUtils.getRawFilePath, not from the two path builders
        // above. Returns false if the file is absent or the delete throws.
        File rawFile = new File(DownloadFileUtils.getRawFilePath(context, fileName));
        try {
            return rawFile.delete();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * mkdirs returns false when the directory already exists, so false does not always mean
     * failure; initCache ignores the result.
     */
    private boolean createCacheDir(Context context) {
        if (context == null) {
            return false;
        } else {
            boolean createSuccess = false;
            String cacheDir = context.getCacheDir() + StringDecoder.decode(new byte[]{}, 15);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                try {
                    // Emptied first so that, if reading external storage throws, the empty check
                    // below skips mkdirs.
                    cacheDir = "";
                    cacheDir = Environment.getExternalStorageDirectory().getPath() + StringDecoder.decode(new byte[]{}, 144) + StringDecoder2.decode(new byte[]{}, 181);
                } catch (Exception e) {
                }
            }

            if (!TextUtils.isEmpty(cacheDir)) {
                File dir = new File(cacheDir);
                try {
                    createSuccess = dir.mkdirs();
                } catch (Exception e) {
                }
            }

            return createSuccess;
        }
    }

    private String getIndexPath(@NonNull Context context) {
        // The index always sits in the app cache dir, whatever the API level; the context must not
        // be null.
        return context.getCacheDir() + StringDecoder2.decode(new byte[]{}, 184) + StringDecoder.decode(new byte[]{}, 189);
    }

    /**
     * True when the index already exists or was just created; writeEntry writes nothing when this
     * is false.
     */
    private boolean createIndexFile(Context context) {
        if (context == null) {
            return false;
        } else {
            String indexPath = this.getIndexPath(context);
            File indexFile = new File(indexPath);
            if (indexFile.exists()) {
                return true;
            } else {
                boolean createSuccess = false;
                try {
                    createSuccess = indexFile.createNewFile();
                } catch (Exception e) {
                }

                return createSuccess;
            }
        }
    }

    private void writeEntry(Context context, CacheEntry entry) {
        if (context != null && entry != null) {
            File indexFile = new File(this.getIndexPath(context));
            if (this.createIndexFile(context)) {
                // The field order (status, fileName, key, size, time) must match the positions
                // parseEntry reads.
                String head = entry.status + StringDecoder2.decode(new byte[]{}, 64) + entry.fileName + StringDecoder.decode(new byte[]{}, 35) + entry.key + StringDecoder.decode(new byte[]{}, 127) + entry.size + StringDecoder2.decode(new byte[]{}, 24) + entry.time;
                FileWriter writer = null;

                try {
                    // Opened in append mode, so each change adds a line and the file keeps growing
                    // until loadEntries compacts it.
                    writer = new FileWriter(indexFile, true);
                    writer.write(head + StringDecoder2.decode(new byte[]{}, 239));
                } catch (Exception e) {
                } finally {
                    try {
                        writer.close();
                    } catch (Exception e) {
                    }

                }
            }

        }
    }

    /**
     * Replays the index line by line, so a later line for a key overrides earlier ones. Reading
     * stops at the first empty line or at end of file, since readLine returns null there. An
     * exception ends reading silently and keeps whatever was loaded.
     */
    private void loadEntries(Context context, LinkedHashMap<String, CacheEntry> cacheEntries) {
        if (context != null && cacheEntries != null) {
            File indexFile = new File(this.getIndexPath(context));
            if (!indexFile.exists()) {
                this.createIndexFile(context);
            } else {
                FileReader reader = null;

                try {
                    int lineCount = 0;
                    reader = new FileReader(indexFile);
                    BufferedReader bufferedReader = new BufferedReader(reader);

                    String line;
                    do {
                        line = bufferedReader.readLine();
                        if (TextUtils.isEmpty(line)) {
                            // Compaction: after more than 500 lines, with entries loaded, the
                            // index is deleted, recreated and rewritten with one line per
                            // surviving entry. For example, 600 lines about 40 keys shrink to at
                            // most 40 lines.
                            if (lineCount > 500 && cacheEntries.size() > 0 && indexFile.delete() && this.createIndexFile(context)) {
                                Iterator<String> it = cacheEntries.keySet().iterator();

                                while(it.hasNext()) {
                                    String key = it.next();
                                    CacheEntry entry = cacheEntries.get(key);
                                    if (entry != null) {
                                        // The new status is also set on the in-memory entry, not
                                        // only in the rewritten line.
                                        entry.status = StringDecoder.decode(new byte[]{}, 135);
                                        this.writeEntry(context, entry);
                                    }
                                }
                            }
                            break;
                        }

                        ++lineCount;
                        CacheEntry entry = this.parseEntry(line);

                        if(this.isEntryValid(entry)) {
                            // Entries with either of these two statuses are dropped from the map;
                            // any other valid line puts or replaces the entry.
                            if (!StringDecoder2.decode(new byte[]{}, 96).equals(entry.status) && !StringDecoder2.decode(new byte[]{}, 208).equals(entry.status)) {
                                cacheEntries.put(entry.key, entry);
                            } else {
                                cacheEntries.remove(entry.key);
                            }
                        }
                    } while(true);
                } catch (Exception e) {
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Requires all three text fields to be non-empty and both numbers to be positive. A line whose
     * size or time failed to parse keeps 0 and is therefore rejected.
     */
    private boolean isEntryValid(CacheEntry entry) {
        boolean validEntry = false;
        if (entry == null) return false;

        if (!TextUtils.isEmpty(entry.status)
                && !TextUtils.isEmpty(entry.fileName)
                && !TextUtils.isEmpty(entry.key)
                && entry.size > 0
                && entry.time > 0
        ) {
            validEntry = true;
        }
        return validEntry;
    }

    private CacheEntry parseEntry(String line) {
        // Fields are read by position; any beyond the fifth are ignored, and empty ones keep their
        // defaults.
        String[] sp = line.split(StringDecoder.decode(new byte[]{}, 115));
        CacheEntry entry = null;
        if (sp != null) {
            entry = new CacheEntry();

            for(int i = 0; i < sp.length; ++i) {
                String item = sp[i];
                if (!TextUtils.isEmpty(item)) {
                    switch(i) {
                        case 0:
                            entry.status = item;
                            break;
                        case 1:
                            entry.fileName = item;
                            break;
                        case 2:
                            entry.key = item;
                            break;
                        case 3:
                            try {
                                entry.size = Long.parseLong(item);
                            } catch (Exception e) {
                            }
                            break;
                        case 4:
                            try {
                                entry.time = Long.parseLong(item);
                            } catch (Exception e) {
                            }
                            break;
                    }
                }
            }
        }

        return entry;
    }
}
