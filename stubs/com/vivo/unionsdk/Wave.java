package com.vivo.unionsdk;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

/** Stand-in for the SDK's native signing library (libwave): a CRC-32 of the string stands for its signature. */
public class Wave {
    public static void start() {
    }

    public static long waveStringNet(String value) {
        CRC32 crc = new CRC32();
        crc.update(value.getBytes(StandardCharsets.UTF_8));
        return crc.getValue();
    }
}
