package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/** Reads the channel of a v2-signed APK from the channel pair of its signing block. */
public class V2ChannelReader {
    /** Id of the pair that carries the channel. */
    private static final int CHANNEL_ID = 0x71777777;

    public static ChannalInfo readChannl(File apk, String packageName) {
        ByteBuffer pairs = ChannelReaderUtil.signingBlock(apk);
        if (pairs == null) {
            return new ChannalInfo(null, new IllegalStateException("no signing block"));
        }
        while (pairs.remaining() >= 12) {
            int length = (int) pairs.getLong();
            int id = pairs.getInt();
            byte[] value = new byte[length - 4];
            pairs.get(value);
            if (id == CHANNEL_ID) {
                return new ChannalInfo(new String(value, StandardCharsets.UTF_8), null);
            }
        }
        return new ChannalInfo(null, null);
    }
}
