/*
 * Helpers for files: digest streams a file through MessageDigest into a lowercase hex string,
 * delete removes a file or a whole tree depth-first, copyToFile streams bytes into a file, and
 * closeQuietly closes without throwing. Failures come back as null or false instead of exceptions.
 */
package com.vivo.unionsdk.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;

/** File helpers of the plugin and update code. */
public class FileUtils {

    /** Hex digest of a file with the given algorithm, null when it can't be made. */
    public static String digest(File file, String algorithm) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                md.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // %02x keeps the leading zero, so each byte adds two characters: 0x0a gives 0a,
                // and a SHA-256 digest gives 64 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children go first, since File.delete fails on a directory that is not empty; a child
        // that fails is not reported, but it keeps its parent from being deleted, so the result is
        // false.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static boolean copyToFile(InputStream in, File dest, boolean closeInput) {
        // dest is created or overwritten and is always closed; the input is closed only when
        // closeInput is true, so otherwise the caller still owns it.
        try (OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (Exception e) {
            LOG.e("FileUtils", "copy failed: " + dest, e);
            return false;
        } finally {
            if (closeInput) {
                closeQuietly(in);
            }
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }
}
