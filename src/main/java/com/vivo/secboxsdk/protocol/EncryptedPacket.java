/*
 * Serializes in two passes: the key token and six length-prefixed parts go into a body buffer,
 * then a 12-byte header carrying the total length is written ahead of it. mac, aad and signature
 * start empty and are set before toBytes; PacketParser reads the same layout back.
 */
package com.vivo.secboxsdk.protocol;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * An encrypted packet (protocol 500): int total length, short key version, short encrypt type, short key-token
 * length, short protocol version, the key token, then iv, encrypted key, body, mac, aad and signature, each an
 * int length and its bytes.
 */
public class EncryptedPacket {
    public static final int PROTOCOL_VERSION = 500;

    private final String keyToken;
    private final int keyVersion;
    private final int encryptType;
    private final byte[] cipherText;
    private final byte[] iv;
    private final byte[] encryptedKey;
    private byte[] mac = new byte[0];
    private byte[] aad = new byte[0];
    private byte[] signature = new byte[0];

    public EncryptedPacket(String keyToken, int keyVersion, int encryptType, byte[] cipherText, byte[] iv, byte[] encryptedKey) {
        this.keyToken = keyToken;
        this.keyVersion = keyVersion;
        this.encryptType = encryptType;
        this.cipherText = cipherText;
        this.iv = iv;
        this.encryptedKey = encryptedKey;
    }

    public void setMac(byte[] mac) {
        this.mac = mac;
    }

    public void setAad(byte[] aad) {
        this.aad = aad;
    }

    public void setSignature(byte[] signature) {
        this.signature = signature;
    }

    public byte[] getCipherText() {
        return cipherText;
    }

    public byte[] getIv() {
        return iv;
    }

    public byte[] toBytes() {
        try {
            return write();
        } catch (IOException e) {
            // The streams write to memory; the checked IOException is rethrown unchecked so
            // callers need not catch it.
            throw new IllegalStateException(e);
        }
    }

    private byte[] write() throws IOException {
        // keyToken must be non-null; its UTF-8 byte count, not its char count, goes into the
        // header.
        byte[] token = keyToken.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(body);
        out.write(token);
        for (byte[] part : new byte[][]{iv, encryptedKey, cipherText, mac, aad, signature}) {
            // A null part is written like an empty one, as length 0 with no bytes.
            byte[] bytes = part == null ? new byte[0] : part;
            out.writeInt(bytes.length);
            out.write(bytes);
        }
        ByteArrayOutputStream packet = new ByteArrayOutputStream();
        DataOutputStream head = new DataOutputStream(packet);
        // 12 covers the header's int and four shorts, so the value is the whole packet's length: a
        // 2-byte token and six empty parts give a body of 2 + 6 × 4 = 26 and a total of 38.
        head.writeInt(12 + body.size());
        // writeShort keeps only the low 16 bits, so a version, type or token length above 65535 is
        // not kept whole.
        head.writeShort(keyVersion);
        head.writeShort(encryptType);
        head.writeShort(token.length);
        head.writeShort(PROTOCOL_VERSION);
        head.write(body.toByteArray());
        return packet.toByteArray();
    }
}
