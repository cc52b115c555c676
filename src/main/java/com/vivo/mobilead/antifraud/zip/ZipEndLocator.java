/*
 * Finds the ZIP end-of-central-directory record at the tail of a RandomAccessFile and reads
 * central directory fields from it. findEndRecord first reads only the last 22 bytes, assuming no
 * archive comment, and reads up to 65535 more bytes only if that fails; findEocdOffset then scans
 * backwards inside the buffer. The result pairs a little-endian slice starting at the record with
 * the record's offset in the file, and readCentralDirectoryOffset, readCentralDirectorySize and
 * hasZip64Locator consume it. Reading moves the file pointer, and the field readers reject buffers
 * that are not little-endian.
 */
package com.vivo.mobilead.antifraud.zip;

import android.util.Pair;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public final class ZipEndLocator {
    private static final int CENTRAL_DIR_SIZE_OFFSET = 12;
    private static final int CENTRAL_DIR_OFFSET_OFFSET = 16;
    private static final int EOCD_SIGNATURE = 101010256;
    private static final int EOCD_COMMENT_LENGTH_OFFSET = 20;
    private static final int MIN_EOCD_SIZE = 22;
    private static final int MAX_COMMENT_LENGTH = 65535;
    private static final int ZIP64_LOCATOR_SIGNATURE = 1347094023;
    private static final int ZIP64_LOCATOR_SIZE = 20;

    /**
     * The masks keep values unsigned: a stored short of all one bits reads as 65535, not -1.
     */
    private static int readUnsignedShort(ByteBuffer buffer, int offset) {
        return buffer.getShort(offset) & 0xFFFF;
    }
    private static long readUnsignedInt(ByteBuffer buffer, int offset) {
        return buffer.getInt(offset) & 0x00000000FFFFFFFFL;
    }

    /**
     * Field offsets are relative to the buffer position, so the slice returned by findEndRecord,
     * whose position is 0, works directly.
     */
    public static long readCentralDirectoryOffset(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        return readUnsignedInt(eocd, eocd.position() + CENTRAL_DIR_OFFSET_OFFSET);
    }

    /**
     * Returns null when the file is shorter than a minimal record or no record is found. The quick
     * first pass avoids a 64 KB read for an archive without a comment.
     */
    public static Pair<ByteBuffer, Long> findEndRecord(RandomAccessFile file)
            throws IOException {
        if (file.length() < MIN_EOCD_SIZE) {
            return null;
        }
        Pair<ByteBuffer, Long> result = findEndRecordWithin(file, 0);
        if (result != null) {
            return result;
        }
        return findEndRecordWithin(file, MAX_COMMENT_LENGTH);
    }

    private static Pair<ByteBuffer, Long> findEndRecordWithin(
            RandomAccessFile file, int maxCommentSize) throws IOException {
        if ((maxCommentSize < 0) || (maxCommentSize > MAX_COMMENT_LENGTH)) {
            throw new IllegalArgumentException(
                    StringDecoder2.decode(new byte[]{}, 119) + maxCommentSize);
        }
        long fileSize = file.length();
        if (fileSize < MIN_EOCD_SIZE) {
            return null;
        }
        // Example: a 100-byte file with a limit of 65535 gives 22 + 78 = 100, the whole file; a
        // 1,000,000-byte file gives 65557 bytes read from offset 934443.
        int bufSize = MIN_EOCD_SIZE + (int) Math.min(maxCommentSize,
                fileSize - MIN_EOCD_SIZE);
        ByteBuffer buf = ByteBuffer.allocate(bufSize);
        buf.order(ByteOrder.LITTLE_ENDIAN);
        long bufOffsetInFile = fileSize - buf.capacity();
        file.seek(bufOffsetInFile);
        // readFully either fills the whole array or throws EOFException.
        file.readFully(buf.array(), buf.arrayOffset() + buf.position(), buf.remaining());
        int eocdOffsetInBuf = findEocdOffset(buf);
        if (eocdOffsetInBuf == -1) {
            return null;
        }
        buf.position(eocdOffsetInBuf);
        // The slice shares content with buf and starts at the record. Slices default to
        // big-endian, so the order is set again for the field readers.
        ByteBuffer eocdBuf = buf.slice();
        eocdBuf.order(ByteOrder.LITTLE_ENDIAN);
        long eocdOffsetInFile = bufOffsetInFile + eocdOffsetInBuf;
        return Pair.create(eocdBuf, eocdOffsetInFile);
    }

    // The locator signature is compared as a big-endian int read from the file.
    public static final boolean hasZip64Locator(
            RandomAccessFile file, long eocdOffset) throws IOException {
        // The Zip64 locator sits directly before the record, so a record less than 20 bytes from
        // the start of the file cannot have one.
        long locatorOffset = eocdOffset - ZIP64_LOCATOR_SIZE;
        if (locatorOffset < 0) {
            return false;
        }
        file.seek(locatorOffset);
        int signature = file.readInt();
        return signature == ZIP64_LOCATOR_SIGNATURE;
    }

    // Scans backwards for a signature whose comment length matches the bytes after the record.
    private static int findEocdOffset(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        int eocdHeaderTailSize = MIN_EOCD_SIZE;
        int maxCommentSize = MAX_COMMENT_LENGTH;
        int bufSize = eocd.capacity();
        if (bufSize < eocdHeaderTailSize) {
            return -1;
        }
        int eocdHeaderOffset = bufSize - eocdHeaderTailSize;
        int maxCommentLength = Math.min(eocdHeaderOffset, maxCommentSize);
        // Each i is a candidate comment length: the record must start i bytes before the last
        // possible spot, and i is capped so offsets stay non-negative. Example: a 30-byte buffer
        // tries offsets 8 down to 0, and a signature at 0 is accepted only if its comment length
        // field reads 8.
        for (int i = 0; i <= maxCommentLength; i++) {
            int eocdOffset = eocdHeaderOffset - i;
            if (eocd.getInt(eocdOffset) == EOCD_SIGNATURE) {
                int commentLength = readUnsignedShort(eocd,
                        eocdOffset + EOCD_COMMENT_LENGTH_OFFSET);
                if (commentLength == i) {
                    return eocdOffset;
                }
            }
        }
        return -1;
    }

    /**
     * Guards the field readers, which rely on little-endian order for getShort and getInt.
     */
    private static void checkLittleEndian(ByteBuffer buffer) {
        if (buffer.order() != ByteOrder.LITTLE_ENDIAN) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 124));
        }
    }

    /**
     * Reads the same way as readCentralDirectoryOffset, relative to the buffer position, but at
     * the size field.
     */
    public static long readCentralDirectorySize(ByteBuffer eocd) {
        checkLittleEndian(eocd);
        return readUnsignedInt(eocd, eocd.position() + CENTRAL_DIR_SIZE_OFFSET);
    }

}
