/*
 * Static file helpers for the cache: extracting a zip stream into a folder, deleting files and
 * directories recursively either inline or on a background thread, creating missing directories
 * from the outermost down, and closing streams quietly. unzip relies on mkdirs and createFile to
 * build the output tree even when the archive has no directory entries. deleteFileAsync runs
 * deletions under the class lock, so deletions started through it run one at a time. toKey maps a
 * URL to the hash key used by ImageCache.
 */
package com.vivo.mobilead.cache2;

import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

/**
 * 文件工具类
 */
public class FileUtils2 {

    /**
     * Returns true only when every entry has been written; any exception, or an entry name
     * containing the rejected substring, returns false and leaves the entries already extracted on
     * disk.
     */
    public static boolean unzip(String targetFolderPath, InputStream zipInputStream) {
        File targetDir = new File(targetFolderPath);
        FileOutputStream fos = null;
        ZipInputStream zis = null;
        try {
            // The result of mkdirs is ignored here; if the folder cannot be made, the later file
            // creation throws and unzip returns false.
            if (!targetDir.exists()) {
                mkdirs(targetDir);
            }
            // Entry names are appended directly to this root to form output paths.
            String targetRoot = targetDir.getAbsolutePath() + StringDecoder2.decode(new byte[]{}, 205);
            // The ZipInputStream constructor that takes a Charset for entry names exists on
            // Android only from API 24, so older versions use the default constructor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Charset charset = Charset.forName(StringDecoder2.decode(new byte[]{}, 35));
                zis = new ZipInputStream(zipInputStream, charset);
            } else {
                zis = new ZipInputStream(zipInputStream);
            }
            ZipEntry nextEntry;
            // The buffer is 20 KB, but each read below asks for at most 4096 bytes.
            byte[] buffer = new byte[20 * 1024]; //缓冲区大小
            while ((nextEntry = zis.getNextEntry()) != null) {
                String name = nextEntry.getName();
                File outFile = new File(targetRoot + name);
                // Checked before anything is written for this entry.
                if (name.contains(StringDecoder.decode(new byte[]{}, 185))) {
                    return false;
                }
                if (nextEntry.isDirectory()) {
                    mkdirs(outFile);
                } else {
                    try {
                        // An existing file is replaced; a failed delete is ignored, and createFile
                        // then returns false but the stream below still opens the file.
                        if (outFile.exists()) {
                            outFile.delete();
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                    // Also creates any missing parent directories for the entry.
                    createFile(outFile);
                    fos = new FileOutputStream(outFile);
                    int len;
                    // read returns -1 at the end of the current entry; a 0 is retried once, and a
                    // second 0 aborts the whole unzip through the IOException, which the catch
                    // below turns into false.
                    while ((len = zis.read(buffer, 0, 4096)) >= 0) {
                        if (len == 0) {
                            len = zis.read(buffer, 0, 4096);
                        }
                        if (len < 0) {
                            break;
                        } else if (len == 0) {
                            closeQuietly(fos);
                            throw new IOException(StringDecoder.decode(new byte[]{}, 29));
                        }
                        fos.write(buffer, 0, len);
                    }
                    // Cleared after closing so the finally block does not close the same stream
                    // again.
                    closeQuietly(fos);
                    fos = null;
                }
            }
            return true;
        } catch (Exception e) {
            LogUtil.error(StringDecoder2.decode(new byte[]{}, 170), e.getMessage());
            return false;
        } finally {
            // fos is non-null here only when an exception interrupted an entry part-way.
            if (fos != null) {
                try {
                    fos.flush();
                } catch (Exception ignored) {
                }
                closeQuietly(fos);
            }
            // Closing the ZipInputStream also closes the stream the caller passed in.
            closeQuietly(zis);
        }
    }

    /**
     * Children are deleted before their directory because File.delete fails on a non-empty
     * directory; delete results are ignored and listFiles can be null for an unreadable directory.
     */
    public static void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory == null || !fileOrDirectory.exists()) {
            return;
        }

        if (fileOrDirectory.isDirectory()) {
            File[] childFiles = fileOrDirectory.listFiles();
            if (childFiles != null && childFiles.length > 0) {
                for (File child : childFiles) {
                    deleteRecursively(child);
                }
            }
        }

        fileOrDirectory.delete();
    }

    /**
     * Pushes each missing directory while walking up to the first existing ancestor, then pops to
     * create them outermost first; for example with /a existing and /a/b/c requested, it pushes c
     * and b, then makes b and then c. After the first failed mkdir, the short-circuit skips the
     * rest and false is returned; a null or existing dir returns true.
     */
    private static boolean mkdirs(File dir) {
        try {
            Stack<File> stack = new Stack<>();
            while ((dir != null) && !dir.exists()) {
                stack.push(dir);
                dir = dir.getParentFile();
            }
            boolean result = true;
            while (stack.size() > 0) {
                result = result && stack.pop().mkdir();
            }
            return result;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Swallows every Throwable from close, errors included.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable e) {
        }

    }

    /**
     * Returns at once without waiting, so callers cannot tell when the deletion has finished; a
     * null or empty path does nothing, and failures are only logged.
     */
    public static void deleteFileAsync(String path) {
        ThreadUtils.executeAsync(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (TextUtils.isEmpty(path)) return;
                    synchronized (FileUtils2.class) {
                        deleteRecursively(new File(path));
                    }
                } catch (Throwable e) {
                    String message = e.getMessage();
                    LogUtil.error(StringDecoder.decode(new byte[]{}, 107), message);
                }
            }
        });
    }

    /**
     * Creates missing parents first; returns false when the file already exists, and IOException
     * from createNewFile reaches the caller unchanged.
     */
    private static boolean createFile(File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            mkdirs(parent);
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            throw e;
        }
    }


    /** The cache key of a URL. */
    public static String toKey(String url) {
        // Delegates to the ImageCache singleton's hash.
        return ImageCache.getInstance().toHashKey(url);
    }
}
