package com.vivounion.ic.channelreader;

import com.vivounion.ic.channelunit.item.ChannalInfo;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.ZipFile;

/** Reads the channel that the market wrote into the APK: in its zip comment (v1) or its signing block (v2). */
public class ChannelReaderUtil {
    private static final long SIG_BLOCK_MAGIC_LO = 0x20676953204b5041L;
    private static final long SIG_BLOCK_MAGIC_HI = 0x3234206b636f6c42L;

    /** 2 when the APK has a v2 signing block, 1 otherwise. */
    public static int getMode(File apk, String packageName) {
        return signingBlock(apk) != null ? 2 : 1;
    }

    /** The channel of the zip comment. */
    public static ChannalInfo readChannel(File apk, String packageName) {
        try (ZipFile zip = new ZipFile(apk)) {
            String comment = zip.getComment();
            return new ChannalInfo(comment == null ? null : comment.trim(), null);
        } catch (Exception e) {
            return new ChannalInfo(null, e);
        }
    }

    /** The id-value pairs of the APK signing block, null when there is none. */
    static ByteBuffer signingBlock(File apk) {
        try (RandomAccessFile file = new RandomAccessFile(apk, "r")) {
            long length = file.length();
            for (long eocd = length - 22; eocd >= Math.max(0, length - 22 - 0xffff); eocd--) {
                file.seek(eocd);
                if (Integer.reverseBytes(file.readInt()) != 0x06054b50) {
                    continue;
                }
                file.seek(eocd + 16);
                long centralDir = Integer.reverseBytes(file.readInt()) & 0xffffffffL;
                if (centralDir < 24) {
                    return null;
                }
                ByteBuffer footer = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
                file.seek(centralDir - 24);
                file.readFully(footer.array());
                if (footer.getLong(8) != SIG_BLOCK_MAGIC_LO || footer.getLong(16) != SIG_BLOCK_MAGIC_HI) {
                    return null;
                }
                long blockSize = footer.getLong(0);
                ByteBuffer pairs = ByteBuffer.allocate((int) (blockSize - 24)).order(ByteOrder.LITTLE_ENDIAN);
                file.seek(centralDir - blockSize);
                file.readFully(pairs.array());
                return pairs;
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
