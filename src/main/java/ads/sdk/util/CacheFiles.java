/*
 * Resolves the SDK's cache and private directories and reads, writes, moves and validates files in
 * them. The directory getters build on getCacheRoot, which prefers the external cache directory
 * and falls back to the internal one, and most of them create their directory on demand.
 * getCacheFile and getCachedFile look up entries and touch modification times on hits. The write
 * helpers either overwrite in place or go through a temporary sibling and a rename. Most failures
 * come back as null or false; writeText, writeFileAtomic and writeFile throw instead.
 */
package ads.sdk.util;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipFile;

import ads.sdk.core.impl.base.manager.AdSdkHub;
import ads.sdk.Charsets;
import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class CacheFiles {
    public static final String logTag = StringDecoder.decode(new byte[]{}, 28);

    /**
     * Subdirectory of getCacheRoot, created if absent; the result of mkdirs is not checked.
     */
    public static File getAppCacheDir() {
        File externalCacheDir = new File(getCacheRoot(), StringDecoder.decode(new byte[]{}, 155));
        if (!externalCacheDir.exists()) {
            externalCacheDir.mkdirs();
        }
        return externalCacheDir;
    }

    public static File getPrivateDir() {
        // Context.getDir with mode 0 (MODE_PRIVATE) returns an app-private directory and creates
        // it if needed.
        return AdSdkHub.getInstance().getContext().getDir(StringDecoder2.decode(new byte[]{}, 13), 0);
    }

    public static File getCacheRoot() {
        // The external cache can be null when shared storage is unavailable; then the internal
        // cache directory is used.
        File externalCacheDir = AdSdkHub.getInstance().getContext().getApplicationContext().getExternalCacheDir();
        File cacheDir = AdSdkHub.getInstance().getContext().getApplicationContext().getCacheDir();
        return externalCacheDir == null ? cacheDir : externalCacheDir;
    }

    public static File getInternalCacheDir() {
        // Unlike the other getters, this one does not create the directory.
        return new File(AdSdkHub.getInstance().getContext().getCacheDir(), StringDecoder2.decode(new byte[]{}, 71));
    }

    public static File getSubCacheDir() {
        File file = new File(getAppCacheDir(), StringDecoder2.decode(new byte[]{}, 154));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getPrivateSubDir() {
        File file = new File(getPrivateDir(), StringDecoder2.decode(new byte[]{}, 130));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public static File getNestedCacheDir() {
        File appCacheDir = getAppCacheDir();
        if (appCacheDir == null) {
            return null;
        }
        File file = new File(appCacheDir, StringDecoder.decode(new byte[]{}, 52));
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Looks up a cache entry by hashed key. An entry counts only when both the data file and its
     * marker file (the same name plus a suffix) exist; on a hit both get the current time as
     * modification time. A marker without data is deleted. Data without a marker, an empty hash or
     * any exception gives null.
     */
    public static File getCacheFile(String str) {
        File subCacheDir;
        try {
            subCacheDir = getSubCacheDir();
            str = hashName(str);
            if (!TextUtils.isEmpty(str)) {
                File file = new File(subCacheDir, str + StringDecoder2.decode(new byte[]{}, 158));
                File file2 = new File(subCacheDir, str);
                if (file.exists()) {
                    if (file2.exists()) {
                        file2.setLastModified(System.currentTimeMillis());
                        file.setLastModified(System.currentTimeMillis());
                        AdLogger.debug(logTag, StringDecoder.decode(new byte[]{}, 18), file2.getName());
                        return file2;
                    }
                    file.delete();
                }
            }
        } catch (Exception e) {
            AdLogger.error(logTag, StringDecoder2.decode(new byte[]{}, 201), e);
        }
        return null;
    }

    /**
     * Returns the file under the nested cache directory even if it does not exist yet, and touches
     * its modification time only when it does. An empty name, a missing directory or an exception
     * gives null.
     */
    public static File getCachedFile(String str) {
        File nestedCacheDir;
        try {
            nestedCacheDir = getNestedCacheDir();
            if (!TextUtils.isEmpty(str) && nestedCacheDir != null && nestedCacheDir.exists()) {
                File file = new File(nestedCacheDir, str);
                if (file.exists()) {
                    file.setLastModified(System.currentTimeMillis());
                }
                return file;
            }
        } catch (Exception e) {
            AdLogger.error(logTag, StringDecoder.decode(new byte[]{}, 243), e);
        }
        return null;
    }

    /**
     * Does nothing for a null file or an empty string; otherwise it writes through writeFileAtomic
     * and lets that method's exceptions propagate.
     */
    public static void writeText(File file, String str) throws Exception {
        if (file != null && !TextUtils.isEmpty(str)) {
            writeFileAtomic(file, str.getBytes(Charsets.CharsetConstants));
        }
    }

    /**
     * In-place variant: it overwrites the file through writeBytes and reports failure as false
     * instead of throwing.
     */
    public static boolean tryWriteText(File file, String str) {
        if (file == null || TextUtils.isEmpty(str)) {
            return false;
        }
        return writeBytes(file, str.getBytes(Charsets.CharsetConstants));
    }

    /**
     * Tries a rename first. If that fails, for example across file systems, it copies the content
     * instead, which leaves the source file in place.
     */
    public static boolean moveFile(File file, File file2) {
        if (file == null || file2 == null || !file.exists()) {
            return false;
        }
        if (file.renameTo(file2)) {
            return true;
        }
        try {
            return copyStreamToFile(new FileInputStream(file), file2);
        } catch (FileNotFoundException e) {
            return false;
        }
    }

    /**
     * Takes ownership of inputStream, which is closed on every return path, including the early
     * return when the parent directory cannot be created. It copies until read returns zero or
     * less and then returns true; any error logs the target path and gives false.
     */
    public static boolean copyStreamToFile(InputStream inputStream, File file) {
        if (inputStream == null || file == null) {
            return false;
        }
        OutputStream fileOutputStream = null;
        try {
            File parentFile = file.getParentFile();
            if (parentFile != null && !parentFile.exists() && !parentFile.mkdirs()) {
                closeStreamQuietly(inputStream);
                closeOutputQuietly(null);
                return false;
            }
            fileOutputStream = new FileOutputStream(file);
            // 16 KiB copy buffer.
            byte[] bArr = new byte[16384];
            while (true) {
                int read = inputStream.read(bArr);
                if (read <= 0) {
                    break;
                }
                fileOutputStream.write(bArr, 0, read);
            }
            closeStreamQuietly(inputStream);
            closeOutputQuietly(fileOutputStream);
            return true;
        } catch (Throwable th) {
            try {
                AdLogger.logMessage(String.format(StringDecoder.decode(new byte[]{}, 45), new Object[]{file.getAbsolutePath()}));
                closeStreamQuietly(inputStream);
                closeOutputQuietly(fileOutputStream);
                return false;
            } catch (Throwable th2) {
                closeStreamQuietly(inputStream);
                closeOutputQuietly(fileOutputStream);
                throw th2;
            }
        }
    }

    /**
     * Opening a ZipFile parses the archive's central directory, so files that are missing,
     * unreadable or not zip archives throw and give false; a null file also ends in false.
     */
    public static boolean isValidZip(File file) {
        try {
            new ZipFile(file).close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * hashKey and hashName both return HashUtil.md5String of the input, so they yield the same
     * name for the same key.
     */
    public static String hashKey(String str) {
        return HashUtil.md5String(str);
    }

    public static String hashName(String str) {
        return HashUtil.md5String(str);
    }

    public static String readText(File file) {
        byte[] readBytes = readBytes(file);
        return readBytes != null ? new String(readBytes, Charsets.CharsetConstants) : null;
    }

    /**
     * Direct overwrite with no temporary file; any IOException gives false.
     */
    public static boolean writeBytes(File file, byte[] bArr) {
        if (file == null || bArr == null) {
            return false;
        }
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(bArr);
            fileOutputStream.flush();
            fileOutputStream.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Null or empty data is skipped. A new file is written directly. An existing one first gets a
     * temporary sibling named from the file name, the current thread name and System.nanoTime, so
     * concurrent writers do not share a temp file. The finished temp file is then renamed over the
     * target, so the target is replaced in one rename rather than rewritten in place.
     */
    public static void writeFileAtomic(File file, byte[] bArr) throws Exception {
        if (file != null && bArr != null && bArr.length != 0) {
            File parentFile = file.getParentFile();
            if (parentFile != null) {
                parentFile.mkdirs();
            }
            if (file.exists()) {
                // Write to a temporary sibling file first, then rename it over the existing one.
                String name = file.getName();
                String decryptString = StringDecoder.decode(new byte[]{}, 102);
                String name2 = Thread.currentThread().getName();
                String decryptStringAd = StringDecoder2.decode(new byte[]{}, 44);
                long nanoTime = System.nanoTime();
                File file2 = new File(parentFile, name + decryptString + name2 + decryptStringAd + nanoTime);
                writeFile(file2, bArr);
                file2.renameTo(file);
                return;
            }
            writeFile(file, bArr);
        }
    }

    /**
     * Null or empty data writes nothing. On failure the stream is closed and the throwable
     * rethrown; on success it is closed after the flush.
     */
    public static void writeFile(File file, byte[] bArr) throws Exception {
        if (file != null && bArr != null && bArr.length != 0) {
            BufferedOutputStream bufferedOutputStream = null;
            try {
                bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
                bufferedOutputStream.write(bArr);
                bufferedOutputStream.flush();
            } catch (Throwable th) {
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
                throw th;
            }
            bufferedOutputStream.close();
        }
    }

    /**
     * Sizes the buffer from available() and fills it with a single read call. It returns null for
     * a null or missing file or an IOException, and rethrows other throwables after closing the
     * stream.
     */
    public static byte[] readBytes(File file) {
        FileInputStream fileInputStream = null;
        if (file == null || !file.exists()) {
            return null;
        }
        byte[] bArr;
        try {
            fileInputStream = new FileInputStream(file);
            bArr = new byte[fileInputStream.available()];
            fileInputStream.read(bArr);
        } catch (IOException e) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e2) {
                }
            }
            return null;
        } catch (Throwable th) {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e2) {
                }
            }
            throw th;
        }
        try {
            fileInputStream.close();
        } catch (IOException e) {
        }
        return bArr;
    }

    /**
     * The close helpers ignore null and swallow any exception, so they can be called from cleanup
     * paths.
     */
    public static void closeStreamQuietly(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (Exception e) {
            }
        }
    }

    public static void closeOutputQuietly(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (Exception e) {
            }
        }
    }
}
