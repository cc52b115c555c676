package com.vivo.secboxsdk.protocol;

/** Number helpers of the packet format (big-endian). */
public class ProtocolUtils {
    public static int toUnsignedShort(byte[] bytes) {
        return ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
    }
}
