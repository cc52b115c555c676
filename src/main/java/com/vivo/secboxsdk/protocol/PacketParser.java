/*
 * Reads the header fields and the six length-prefixed parts in the order EncryptedPacket writes
 * them, keeping key token, version and type as a CryptoHeader. Any exception while reading leaves
 * a null header and six null parts, so every getter then returns null.
 */
package com.vivo.secboxsdk.protocol;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.nio.charset.StandardCharsets;

/** Reads an {@link EncryptedPacket}; a malformed packet has no header. */
public class PacketParser {
    private CryptoHeader header;
    private byte[][] parts;

    public PacketParser(byte[] packet) {
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(packet));
            // The total length here and the protocol version below are read only to step past
            // them; neither is checked.
            in.readInt();
            int keyVersion = in.readUnsignedShort();
            int encryptType = in.readUnsignedShort();
            byte[] token = new byte[in.readUnsignedShort()];
            in.readUnsignedShort();
            in.readFully(token);
            byte[][] read = new byte[6][];
            for (int i = 0; i < read.length; i++) {
                read[i] = new byte[in.readInt()];
                in.readFully(read[i]);
            }
            parts = read;
            // Built last, so a non-null header means all six parts were read; bytes after the
            // signature are ignored.
            header = new CryptoHeader(new String(token, StandardCharsets.UTF_8), keyVersion, encryptType);
        } catch (Exception e) {
            header = null;
            parts = new byte[6][];
        }
    }

    public CryptoHeader getHeader() {
        return header;
    }

    public byte[] getIv() {
        return parts[0];
    }

    public byte[] getEncryptedKey() {
        return parts[1];
    }

    public byte[] getBody() {
        return parts[2];
    }

    public byte[] getMac() {
        return parts[3];
    }

    public byte[] getAad() {
        return parts[4];
    }

    public byte[] getSignature() {
        return parts[5];
    }
}
