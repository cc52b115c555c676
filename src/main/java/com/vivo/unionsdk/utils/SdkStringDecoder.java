package com.vivo.unionsdk.utils;

/** Hidden-string decoder: it decodes nothing and returns the empty string, so the text stays hidden. */
public final class SdkStringDecoder {
    public static String decode(byte[] data, int key) {
        return "";
    }
}
