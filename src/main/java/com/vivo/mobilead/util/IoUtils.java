package com.vivo.mobilead.util;

import java.io.Closeable;

/** Closing of streams whose failure to close is of no matter. */
public class IoUtils {

    public static void closeQuietly(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
