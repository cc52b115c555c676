package com.vivo.unionsdk.utils;

/** Whether this build is the one for markets outside the home market. */
public class MiitHelper {
    public static boolean isOutward() {
        return false;
    }
}
