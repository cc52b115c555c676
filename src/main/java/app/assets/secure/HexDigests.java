/*
 * Turns a string into the lowercase hex MD5 digest of its UTF-8 bytes; digestHex gives the same
 * result as hashHex. A null text fails in getBytes with a NullPointerException.
 */
package app.assets.secure;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests of texts, as lowercase hex. */
public class HexDigests {
    public static String hashHex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // "%02x" reads the signed byte as unsigned and keeps leading zeros: byte -1 gives
                // "ff" and byte 10 gives "0a", so the 16 digest bytes always make 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String digestHex(String text) {
        return hashHex(text);
    }
}
