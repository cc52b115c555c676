/*
 * Computes upper-case hex digests of a file's contents or of a byte array, and offers small
 * emptiness checks and a way to read paths from the text form of this class's class loader. Both
 * digest methods get a MessageDigest for an algorithm name from the decoder, feed it the data, and
 * turn the result into hex with toHex. On any failure they log through SecBoxLog and return ""
 * rather than throwing; the file variant rethrows only non-Exception throwables.
 */
package com.vivo.secboxsdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

/**
 * 获取摘要
 * 
 */
public class DigestUtils {
    
    /**
     * Returns null when there is no class loader or when the marker is absent from its text.
     * Otherwise the substring starts at the marker itself, so the marker is part of the text that
     * is cleaned and split.
     */
    public static String[] getClassLoaderPaths() {
        ClassLoader classloader = DigestUtils.class.getClassLoader();
        if (classloader == null) {
            return null;
        }

        String classloaderStr = classloader.toString();
        int index = classloaderStr.indexOf(StringDecoder2.decode(new byte[]{}, 107));
        if (index != -1) {
            String s = classloaderStr.substring(index);
            // replace removes its pattern as literal text, while replaceAll and split treat their
            // decoded patterns as regular expressions.
            String[] paths = s.replace(StringDecoder.decode(new byte[]{}, 69), "").replaceAll(StringDecoder2.decode(new byte[]{}, 41), "").split(StringDecoder.decode(new byte[]{}, 98));
            return paths;
        } else {
            return null;
        }
    }
    
    /**
     * Null and zero-length arrays both count as empty.
     */
    public static boolean isEmptyBytes(byte[] data) {
        return ((data == null) || (data.length == 0));
    }

    /**
     * Each byte is masked to 0..255 before conversion so negative bytes do not sign-extend; for
     * example byte -1 becomes 255 and gives "ff", then "FF" after the final upper-casing.
     */
    private static String toHex(byte[] hash) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < hash.length; i++) {
            int i2 = hash[i] & 0xFF;
            String s = Integer.toHexString(i2);
            // Integer.toHexString gives one character for values below 16, such as "a" for 10, so
            // a prefix is added to keep every byte in a fixed-width pair.
            if (s.length() == 1) buf.append(StringDecoder2.decode(new byte[]{}, 238));
            buf.append(s);
        }
        return buf.toString().toUpperCase();
    }

    /**
     * A missing path or a directory gives "" without opening anything. The file is read in chunks,
     * and the stream is closed on the success path and on both failure paths.
     */
    public static String computeFileDigest(File file) {
        if (!file.isFile()) {
            return "";
        }

        FileInputStream stream = null;
        MessageDigest digest = null;
        int len = 0;
        // 20 * 1024 = 20480 bytes per read; only the first len bytes of each read are fed to the
        // digest.
        byte[] buffer = new byte[20 * 1024];

        try {
            digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 176));
            stream = new FileInputStream(file);
            while ((len = stream.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        } catch (Exception e) {
            SecBoxLog.logErrorWithThrowable(StringDecoder2.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 220) + e.getMessage(), e);
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e2) {
                    SecBoxLog.logErrorWithThrowable(StringDecoder2.decode(new byte[]{}, 63), StringDecoder.decode(new byte[]{}, 17) + e2.getMessage(), e2);
                }
            }
            return "";
        } catch (Throwable t) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e2) {
                    SecBoxLog.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 246) + e2.getMessage(), e2);
                }
            }
            throw t;
        }
        // A failure to close is logged but does not change the result; the digest is still
        // returned.
        try {
            stream.close();
        } catch (IOException e) {
            SecBoxLog.logErrorWithThrowable(StringDecoder2.decode(new byte[]{}, 84), StringDecoder2.decode(new byte[]{}, 221) + e.getMessage(), e);
        }
        return toHex(digest.digest());
    }

    /**
     * Digests the whole array in one update; any exception while getting the algorithm or hashing
     * is logged and yields "".
     */
    public static String computeDigest(byte[] bytes) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder2.decode(new byte[]{}, 212));
            messageDigest.update(bytes);
            return toHex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            SecBoxLog.logErrorWithThrowable(StringDecoder2.decode(new byte[]{}, 174), StringDecoder.decode(new byte[]{}, 29) + e.getMessage(), e);
        } catch (Exception e) {
            SecBoxLog.logErrorWithThrowable(StringDecoder.decode(new byte[]{}, 209), StringDecoder.decode(new byte[]{}, 130) + e.getMessage(), e);
        }
        return "";
    }
    
    /**
     * Null and zero-length strings both count as empty.
     */
    public static boolean isEmptyString(String str) {
        return ((str == null) || (str.length() == 0));
    }

}
