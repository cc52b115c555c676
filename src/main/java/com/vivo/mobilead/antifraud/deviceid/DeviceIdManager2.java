/*
 * Keeps one device identifier in several places: private SharedPreferences files and files under
 * the external storage root, each wrapped as an IdSource guarded by a per-instance read-write
 * lock. init builds the sources from a product id and an app id. storeId writes an id to the
 * hashed-prefs source and the private-file source. fillDeviceIds copies every source's value into
 * a ReportInfo, and getDeviceId picks the first non-empty value in a fixed priority order. Reads
 * and writes swallow exceptions and fall back to empty or null strings, so callers get no
 * failures. Until init has run, every source field is null and the getters return the empty id.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.crypto.CodecUtils;
import com.vivo.mobilead.antifraud.crypto.IoUtils;
import com.vivo.mobilead.antifraud.dfp.SMSDK;
import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import stringsafe.runtime.codec.core.AdLogger.StringDecoder;
import stringsafe.runtime.codec.core.AdLogger.StringDecoder2;

/**
 * 在多个 SharedPreferences 与外部存储文件中保存和读取设备标识
 */
public class DeviceIdManager2 {
    private static DeviceIdManager2 sDeviceIdManager;

    /**
     * Double-checked locking: the outer test skips synchronization once the instance exists, and
     * the inner test stops two threads that both passed the outer test from each building an
     * instance.
     */
    public static DeviceIdManager2 getInstance() {
        if (sDeviceIdManager == null) {
            synchronized (DeviceIdManager2.class) {
                if (sDeviceIdManager == null) {
                    sDeviceIdManager = new DeviceIdManager2();
                }
            }
        }

        return sDeviceIdManager;
    }

    /**
     * Walks the sources in list order and returns the first non-empty id. A source that throws is
     * skipped rather than ending the scan. It returns "" for an empty list or when every source is
     * empty.
     */
    private static String firstNonEmpty(List<IdSource> sources) {
        for (IdSource source : sources) {
            try {
                String id = source.getId();

                if (!TextUtils.isEmpty(id)) {
                    return id;
                }
            } catch (Throwable ignored) {}
        }

        return "";
    }

    /**
     * Returned in place of a source's value while that source is still null, for example before
     * init.
     */
    private static String emptyId = "";

    private DeviceIdManager2() {}

    /**
     * Each null source contributes emptyId instead of failing. The device id is resolved
     * separately through getDeviceId's priority order. Before init, every field of info receives
     * "".
     */
    public final void fillDeviceIds(ReportInfo info) {
        info.setHashId(hashSource == null ? emptyId : hashSource.getId());
        info.setFileId(fileSource == null ? emptyId : fileSource.getId());
        info.setPrefsId(prefsSource == null ? emptyId : prefsSource.getId());
        info.setListId(listSource == null ? emptyId : listSource.getId());
        info.setPackageId(packageNameSource == null ? emptyId : packageNameSource.getId());
        info.setExternalId(externalPathSource == null ? emptyId : externalPathSource.getId());
        info.setDeviceId(getDeviceId());
    }

    /**
     * Only the hashed-prefs source and the private-file source are written here. An empty or null
     * id is dropped inside AbstractLockedSource.setId, so nothing is stored for it.
     */
    public final void storeId(String id) {
        if (hashSource != null) {
            hashSource.setId(id);
        }

        if (fileSource != null) {
            fileSource.setId(id);
        }
    }

    /**
     * All six fields are assigned by init and stay null until it runs.
     */
    private IdSource hashSource, fileSource, prefsSource, listSource, packageNameSource, externalPathSource;

    /**
     * Sources are built in the order shown. If a constructor throws, the fields assigned before it
     * keep their new objects, the later ones keep their old values, and the exception is dropped.
     * Calling init again replaces every source that constructs successfully.
     */
    public final synchronized void init(final String productId, final String appId) {
        try {
            hashSource = new HashedIdSource(appId);
            fileSource = new PrivateFileSource(appId, productId);

            prefsSource = new DefaultPrefsSource();

            listSource = new ConstantPathSource();
            packageNameSource = new PackageNameSource();
            externalPathSource = new ExternalPathSource(productId);
        } catch (Exception e) {
        }
    }

    public final synchronized String getFileId() {
        return fileSource == null ? emptyId : fileSource.getId();
    }

    /**
     * Priority is hashed prefs, then package-name prefs, then default prefs. For example, if the
     * hashed prefs hold nothing and the package-name prefs hold a value, the transformed
     * package-name value is returned, and the default prefs are never read.
     */
    public final synchronized String getDeviceId() {
        List<IdSource> sources = new ArrayList<>();

        if (hashSource != null) {
            sources.add(hashSource);
        }

        if (packageNameSource != null) {
            sources.add(packageNameSource);
        }

        if (prefsSource != null) {
            sources.add(prefsSource);
        }

        for (IdSource source : sources) {
            // getId is final in AbstractLockedSource and catches its own exceptions, so no try
            // block is needed here. A null result counts as empty for TextUtils.isEmpty.
            String id = source.getId();

            if (!TextUtils.isEmpty(id)) {
                return id;
            }
        }

        return "";
    }

    /**
     * Reads the hashed-prefs source, the same value that fillDeviceIds stores as the hash id.
     */
    public final synchronized String getPrefsId() {
        return hashSource == null ? emptyId : hashSource.getId();
    }


    /**
     * getId returns the stored id, or an empty or null string. setId stores an id and has no
     * effect for an empty one.
     */
    public interface IdSource {
        String getId();

        void setId(String id);
    }

    /**
     * Uses one fixed prefs file name and one fixed key, computed on each call.
     */
    public static final class DefaultPrefsSource extends AbstractPrefsSource {
        private DefaultPrefsSource() {}

        @Override
        public final String getPrefsName() {
            return CodecUtils.decode(StringDecoder2.decode(new byte[]{}, 212));
        }

        @Override
        public final String getPrefsKey() {
            return CodecUtils.decode(StringDecoder2.decode(new byte[]{}, 55));
        }
    }

    /**
     * Name and key are computed once, when the class is loaded, and are then shared by all
     * instances.
     */
    public static final class BuiltinPrefsSource extends AbstractPrefsSource {
        private static final String prefsName = CodecUtils.decode(StringDecoder.decode(new byte[]{}, 105));
        private static final String prefsKey = CodecUtils.decode(StringDecoder.decode(new byte[]{}, 233));

        @Override
        public final String getPrefsName() {
            return prefsName;
        }

        @Override
        public final String getPrefsKey() {
            return prefsKey;
        }
    }

    /**
     * The prefs file name is a hash of the package name plus a fixed suffix, and the same string
     * serves as the key. Without a context the name is null, so reads return null and writes are
     * skipped.
     */
    public static final class PackageNameSource extends AbstractPrefsSource {
        private static final String nameSuffix = CodecUtils.decode(StringDecoder.decode(new byte[]{}, 142));

        private PackageNameSource() {}

        @Override
        public final String getPrefsName() {
            Context context = AppContextHolder.sContext;

            if (context == null) {
                return null;
            }

            return IoUtils.hashString(context.getPackageName() + nameSuffix);
        }

        @Override
        public final String getPrefsKey() {
            return getPrefsName();
        }

        /**
         * The raw stored string is passed through SMSDK.xx6 with the prefs name as the second
         * argument. A missing or empty stored value short-circuits to "" without calling it.
         */
        @Override
        public final String readValue() {
            String value = super.readValue();

            if (TextUtils.isEmpty(value)) {
                return "";
            }

            return SMSDK.xx6(value, getPrefsName());
        }
    }


    /**
     * Reads and writes a single fixed path, resolved against the external storage root.
     */
    public static final class ConstantPathSource extends AbstractFileSource {
        private final static String basePath = CodecUtils.decode(StringDecoder2.decode(new byte[]{}, 236));
        private java.util.List<String> paths = new java.util.ArrayList<>();

        public ConstantPathSource() {
            paths.add(basePath);
        }

        @Override
        public final List<String> getPaths() {
            return paths;
        }
    }

    /**
     * Each root is joined with a file name made of a fixed prefix plus the product id. The first
     * root is "", so its entry is just the separator followed by the file name.
     */
    public static final class ExternalPathSource extends AbstractFileSource {
        private final static String fileNamePrefix = CodecUtils.decode(StringDecoder.decode(new byte[]{}, 33));
        private final static String[] roots = new String[]{
                "",
                CodecUtils.decode(StringDecoder.decode(new byte[]{}, 193)),
                CodecUtils.decode(StringDecoder2.decode(new byte[]{}, 207)),
                CodecUtils.decode(StringDecoder.decode(new byte[]{}, 26)),
                CodecUtils.decode(StringDecoder.decode(new byte[]{}, 208)),
        };
        private String fileName;
        private List<String> paths;


        /**
         * For productId "p1", each entry is root + separator + prefix + "p1", one entry per root,
         * in array order.
         */
        public ExternalPathSource(String productId) {
            fileName = fileNamePrefix;

            fileName += productId;
            paths = new ArrayList<>();
            for (String root : roots) {
                paths.add(root + File.separator + fileName);
            }
        }

        @Override
        public final List<String> getPaths() {
            return paths;
        }

        /**
         * File contents are passed through SMSDK.xx6, keyed by the product-specific file name. A
         * missing file or empty content yields "".
         */
        @Override
        public final String readValue() {
            String value = super.readValue();

            if (TextUtils.isEmpty(value)) {
                return "";
            }

            return SMSDK.xx6(value, fileName);
        }

    }

    public static final class PrivateFileSource extends AbstractFileSource {
        private final static String fileNamePrefix = CodecUtils.decode(StringDecoder2.decode(new byte[]{}, 166));
        private String directory;
        private List<String> paths;
        private final static String[] roots = {};

        /**
         * init passes the app id as directory and the product id as fileName. The directory value
         * is kept only for hashing in setId.
         */
        public PrivateFileSource(String directory, String fileName) {
            this.directory = directory;
            fileName = fileNamePrefix + fileName;
            paths = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                paths.add(roots[i] + File.separator + fileName);
            }
        }

        @Override
        public final List<String> getPaths() {
            return paths;
        }

        /**
         * Stores a hash of directory, a fixed separator string and the id, not the raw id, so
         * reading back returns the hash. An IOException from hashing drops the write silently.
         */
        @Override
        public final void setId(String id) {
            try {
                String hashed = IoUtils.hashBytes((directory + StringDecoder.decode(new byte[]{}, 221) + id).getBytes());
                super.setId(hashed);
            } catch (IOException e) {
            }
        }
    }

    /**
     * Prefs file name and key are the same string: a hash of the app id, a fixed separator and the
     * package name. When there is no context, or hashing throws, hashedId stays null, and
     * AbstractPrefsSource then skips reads and writes.
     */
    public static final class HashedIdSource extends AbstractPrefsSource {
        private String hashedId;

        public HashedIdSource(String appId) {
            Context context = AppContextHolder.sContext;

            if (context == null) {
                return;
            }

            try {
                hashedId = IoUtils.hashString(appId + StringDecoder2.decode(new byte[]{}, 13) + context
                        .getPackageName());
            } catch (Exception ignored) {}
        }

        @Override
        public final String getPrefsName() {
            return hashedId;
        }

        @Override
        public final String getPrefsKey() {
            return hashedId;
        }
    }


    /**
     * The fair lock grants waiting threads in arrival order. Reads on one instance can overlap,
     * while a write excludes both reads and other writes.
     */
    public static abstract class AbstractLockedSource implements IdSource {
        private ReadWriteLock lock = new ReentrantReadWriteLock(true);

        private AbstractLockedSource() {}

        public abstract void writeValue(String id);

        public abstract String readValue();

        /**
         * A reader waits at most 50 ms for the read lock. On timeout or interruption it returns
         * "", so a long write makes concurrent reads report no id. A null from readValue is passed
         * through unchanged.
         */
        @Override
        public final String getId() {
            try {
                if (!lock.readLock().tryLock(50, TimeUnit.MILLISECONDS)) {
                    return "";
                }
                try {
                    return readValue();
                } finally {
                    lock.readLock().unlock();
                }
            } catch (Exception e) {
                return "";
            }
        }

        /**
         * Empty or null ids return before locking. Otherwise the call blocks until it holds the
         * write lock, and any exception from writeValue is discarded.
         */
        @Override
        public void setId(final String id) {
            if (TextUtils.isEmpty(id)) {
                return;
            }

            try {
                lock.writeLock().lock();

                writeValue(id);
            } catch (Exception ignored) {
            } finally {
                lock.writeLock().unlock();
            }
        }
    }

    /**
     * Subclasses supply paths relative to the external storage root. Reads and writes resolve each
     * path as root + separator + path.
     */
    public static abstract class AbstractFileSource extends AbstractLockedSource {

        private AbstractFileSource() {}

        private static String externalStorageRoot() {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }

        public abstract List<String> getPaths();

        /**
         * Writing happens only when the IoUtils.isAllowed check passes and the configured excluded
         * items do not contain the file-storage entry. Only paths whose file does not yet exist
         * are written, so an id already on disk is never overwritten. A failure on one path does
         * not stop the remaining paths.
         */
        @Override
        public final void writeValue(String id) {

            try {
                if (IoUtils.isAllowed(StringDecoder.decode(new byte[]{}, 142))) {
                    Set<String> allowed = VivoAntiFraud.option.getExcludedItems();
                    if (allowed != null && allowed.contains(CodecUtils.decode(StringDecoder.decode(new byte[]{}, 204)))) {
                        return;
                    }
                    List<String> paths = getPaths();

                    if (paths == null || paths.size() == 0) {
                        return;
                    }

                    String root = externalStorageRoot();
                    for (String p : paths) {
                        String filePath = root + File.separator + p;
                        File file = new File(filePath);

                        try {
                            if (file.exists()) {
                                continue;
                            }

                            file.getParentFile().mkdirs();

                            // 先写入临时文件，再重命名为目标文件
                            File temp = new File(file.getPath() + StringDecoder.decode(new byte[]{82, 106, 74, 102, 76, 119, 61, 61, 10}, 104));

                            // The writer is closed in finally, so the file handle is released
                            // before the rename even when write throws.
                            FileWriter writer = null;

                            // The per-path catch absorbs this exception, so an empty id skips
                            // every path. setId already filters empty ids, so this case arises
                            // only when writeValue is called directly.
                            if (CodecUtils.isEmpty(id)) {
                                throw new IOException(StringDecoder.decode(new byte[]{114, 99, 83, 111, 122, 101, 50, 67, 56, 78, 67, 121, 121, 55, 47, 97, 113, 89, 110, 115, 103, 102, 71, 70, 47, 65, 61, 61, 10}, 203));
                            }

                            try {
                                writer = new FileWriter(temp);
                                writer.write(id);

                            } finally {
                                if (writer != null) {
                                    writer.close();
                                }
                            }

                            temp.renameTo(file);
                        } catch (Exception ignored) {}
                    }
                }

            } catch (Exception ignored) {}
        }

        @Override
        public String readValue() {
            try {
                if (!IoUtils.isAllowed(StringDecoder2.decode(new byte[]{51, 93, 57, 75, 36, 77, 41, 7, 119, 18, 96, 13, 100, 23, 100, 13, 98, 12, 34, 112, 53, 116, 48, 111, 42, 114, 38, 99, 49, 127, 62, 114, 45, 126, 42, 101, 55, 118, 49, 116}, 82))) {
                    return null;
                }

                Set<String> outside = VivoAntiFraud.option.getExcludedItems();
                if (outside != null && outside.contains(CodecUtils.decode(StringDecoder2.decode(new byte[]{}, 147)))) {
                    return "";
                }

                List<String> paths = getPaths();

                if (paths == null || paths.size() == 0) {
                    return null;
                }

                String root = externalStorageRoot();
                for (String p : paths) {
                    String filePath = root + File.separator + p;
                    File file = new File(filePath);

                    try {
                        if (file.exists()) {
                            return IoUtils.readFile(file);
                        }
                    } catch (Exception ignored) {}
                }
            } catch (Exception e) {
                return "";
            }

            return "";
        }
    }

    /**
     * Stores the id in private-mode SharedPreferences, in the file named by getPrefsName under the
     * key from getPrefsKey.
     */
    public static abstract class AbstractPrefsSource extends AbstractLockedSource {
        private AbstractPrefsSource() {}

        public abstract String getPrefsName();

        public abstract String getPrefsKey();

        /**
         * Returns null until a context is available, and callers treat that as nothing to read or
         * write.
         */
        private static SharedPreferences getPrefs(String prefsName) {
            Context context = AppContextHolder.sContext;

            if (context == null) {
                return null;
            }

            return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }

        /**
         * apply() updates the in-memory preferences at once and persists them to disk
         * asynchronously, so a later readValue in the same process already sees the new id.
         */
        @Override
        public final void writeValue(String id) {
            try {
                String prefsName = getPrefsName();
                String prefsKey = getPrefsKey();

                if (TextUtils.isEmpty(prefsName) || TextUtils.isEmpty(prefsKey)) {
                    return;
                }

                SharedPreferences prefs = getPrefs(prefsName);

                if (prefs == null) {
                    return;
                }

                SharedPreferences.Editor editor = prefs.edit();

                editor.putString(prefsKey, id);

                editor.apply();
            } catch (Exception ignored) {}
        }

        /**
         * Returns null when the name or key is empty or there is no context. It returns "" when
         * the key is absent or reading throws.
         */
        @Override
        public String readValue() {
            try {
                String prefsName = getPrefsName();
                String prefsKey = getPrefsKey();

                if (TextUtils.isEmpty(prefsName) || TextUtils.isEmpty(prefsKey)) {
                    return null;
                }

                SharedPreferences prefs = getPrefs(prefsName);

                if (prefs == null) {
                    return null;
                }

                return prefs.getString(prefsKey, "");
            } catch (Exception e) {
                return "";
            }
        }
    }

}
