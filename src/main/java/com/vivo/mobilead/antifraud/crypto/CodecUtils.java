/*
 * Static string helpers with no shared state: null, empty and whitespace checks, a random
 * lowercase generator, a clock-plus-random token, and a reversible text encoding. encodeString
 * flips every bit of each byte of the text and writes the bytes as two-character hex, and
 * decodeString reads that hex back and flips the bits again to restore the text.
 */
package com.vivo.mobilead.antifraud.crypto;

import android.text.TextUtils;

import java.util.Locale;
import java.util.Random;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public final class CodecUtils {

    // Formats the current time together with a random number below 100000
    public static String createTimeToken() {
        Locale locale = Locale.CHINA;
        Object[] args = {System.currentTimeMillis(), new Random().nextInt(100000)};
        // The format pattern is produced at run time by StringDecoder; it receives the millisecond
        // clock as a Long and an int from 0 to 99999, and is formatted under a fixed locale rather
        // than the device default.
        return String.format(locale, StringDecoder.decode(new byte[]{}, 155), args);
    }

    // Builds a string of random lowercase letters a-z
    private static String randomLowercase(int length) {
        char[] chars = new char[length];
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            // nextInt(26) yields 0 to 25, and adding 97 (the code of 'a') maps that to 'a' through
            // 'z', e.g. 0 becomes 'a' and 25 becomes 'z'.
            chars[i] = (char) (random.nextInt(26) + 97);
        }
        return new String(chars);
    }

    // Hex-encodes the bytes; values below 16 get a decoded prefix
    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length << 1);
        int len = bytes.length;
        for (int i = 0; i < len; i++) {
            int b = bytes[i];
            // Bytes are signed, so 0xF0 arrives as -16; adding 256 gives 240. The loop runs at
            // most once because a byte is never below -128.
            while (b < 0) {
                b += 256;
            }
            if (b < 16) {
                sb.append(StringDecoder.decode(new byte[]{}, 247));
            }
            // Integer.toString gives lowercase digits with no padding, e.g. 10 gives "a" and 240
            // gives "f0", so only values below 16 need the prefix.
            sb.append(Integer.toString(b, 16));
        }
        return sb.toString();
    }

    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }

    public static boolean isSameText(String a, String b) {
        return TextUtils.equals(a, b);
    }

    public static String decodeString(String str) {
        // Example: "9e" parses to 0x9E, inverts to 0x61 and becomes "a". Bytes become text with
        // the platform default charset, so it mirrors encodeString only when that charset
        // round-trips them.
        return new String(invertBytes(fromHex(str)));
    }

    // Parses two hex digits per byte
    private static byte[] fromHex(String hex) {
        byte[] raw = hex.getBytes();
        int len = raw.length;
        byte[] bytes = new byte[len / 2];
        // Expects an even number of hex characters. With an odd count the last new String(raw, i,
        // 2) runs past the array and throws, and non-hex characters make parseInt throw
        // NumberFormatException.
        for (int i = 0; i < len; i += 2) {
            String pair = new String(raw, i, 2);
            // parseInt returns 0 to 255; the cast wraps values above 127, e.g. "ff" gives 255,
            // stored as -1.
            bytes[i / 2] = (byte) Integer.parseInt(pair, 16);
        }
        return bytes;
    }

    private static String trimOrNull(String value) {
        if (value == null) {
            return null;
        }
        return value.trim();
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    // Flips every bit of each byte
    private static byte[] invertBytes(byte[] raw) {
        byte[] word = new byte[raw.length];
        for (int i = 0; i < raw.length; i++) {
            // ~ works on the byte promoted to int, and the cast keeps the low 8 bits. Applying it
            // twice restores the original byte, which is why decodeString undoes encodeString.
            word[i] = (byte) ~raw[i];
        }
        return word;
    }

    private static boolean isEmptyTrimmed(String value) {
        // Null and whitespace-only strings both count as empty here.
        return isEmpty(value == null ? null : value.trim());
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    // Inverts the string's bytes and hex-encodes them
    private static String encodeString(String str) {
        // Example: "a" is 0x61, inverts to 0x9E and is written as "9e".
        byte[] inverted = invertBytes(str.getBytes());
        StringBuilder sb = new StringBuilder(inverted.length << 1);
        int len = inverted.length;
        for (int i = 0; i < len; i++) {
            int b = inverted[i];
            while (b < 0) {
                b += 256;
            }
            if (b < 16) {
                sb.append(StringDecoder2.decode(new byte[]{74}, 122));
            }
            sb.append(Integer.toString(b, 16));
        }
        return sb.toString();
    }

    private static boolean isNotEmptyTrimmed(String value) {
        return !isEmpty(value == null ? null : value.trim());
    }
}
