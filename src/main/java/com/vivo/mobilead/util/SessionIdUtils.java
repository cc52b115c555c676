package com.vivo.mobilead.util;

import java.util.UUID;

/** Ids that tie the reports of one download together. */
public class SessionIdUtils {

    public static String generateId() {
        return UUID.randomUUID().toString();
    }
}
