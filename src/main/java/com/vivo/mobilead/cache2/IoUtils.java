/*
 * Shared I/O helpers for the cache package: the charset that LineReader insists on, clearing a
 * directory's contents, and closing that drops checked failures.
 */
package com.vivo.mobilead.cache2;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public final class IoUtils {

    /**
     * LineReader rejects any charset not equal to this one.
     */
    public static final Charset CHARSET = Charset.forName(StringDecoder2.decode(new byte[]{}, 239));

    static {
        Charset.forName(StringDecoder.decode(new byte[]{}, 239));
    }

    /**
     * Keeps dir itself and stops at the first file that cannot be deleted; a null listing, such as
     * for a non-directory, throws.
     */
    public static void deleteContents(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            throw new IOException(StringDecoder2.decode(new byte[]{}, 140) + dir);
        }

        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }

            if (!file.delete()) {
                throw new IOException(StringDecoder2.decode(new byte[]{}, 33) + file);
            }
        }

    }

    /**
     * Only checked exceptions are swallowed; runtime exceptions still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception ignored) {
        }

    }
}
