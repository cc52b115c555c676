/*
 * Hashes files and strings through MessageDigest and renders each digest byte as two entries from
 * a sixteen-entry lookup table. Failures never throw: file hashing falls back to the empty string
 * and string hashing to its copied input.
 */
package ads.sdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class HashUtil {
    /**
     * Indexed 0 to 15 by byteToHex, so it must keep exactly sixteen entries in nibble order.
     */
    public static final String hexChars[] = {
            StringDecoder.decode(new byte[]{}, 29), StringDecoder2.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 38),
            StringDecoder2.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 27),
            StringDecoder.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 105),
            StringDecoder2.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 140),
            StringDecoder.decode(new byte[]{}, 177), StringDecoder2.decode(new byte[]{}, 13),
            StringDecoder2.decode(new byte[]{}, 59), StringDecoder.decode(new byte[]{}, 120),
            StringDecoder2.decode(new byte[]{}, 245), StringDecoder2.decode(new byte[]{}, 236),
            StringDecoder2.decode(new byte[]{}, 30)
    };

    /**
     * Appends two table entries per byte in order; an empty buffer yields an empty string.
     */
    public static String toHex(byte[] buffer) {
        StringBuffer s = new StringBuffer();
        for (int i = 0; i < buffer.length; i++) {
            s.append(byteToHex(buffer[i]));
        }
        return s.toString();
    }

    public static String byteToHex(byte b) {
        // Maps the signed byte into 0..255, e.g. -1 becomes 255.
        int n = b;
        if (n < 0)
            n = 256 + n;
        // High nibble first, then low: 255 gives d1=15 and d2=15, and 60 gives d1=3 and d2=12.
        int d1 = n / 16;
        int d2 = n % 16;
        return hexChars[d1] + hexChars[d2];
    }

    public static String md5File(File file) {
        MessageDigest md5 = null;
        FileInputStream in = null;
        String out = "";
        // Null or missing files return the empty string instead of throwing.
        if (file == null) {
            return out;
        }
        if (!file.exists()) {
            return out;
        }
        try {
            md5 = MessageDigest.getInstance(StringDecoder2.decode(new byte[]{}, 8));
            in = new FileInputStream(file);
            // Reads in 16 KB chunks so a large file never has to fit in memory at once.
            byte[] buffer = new byte[16384];
            int len = 0;
            // Ends when read returns -1 at end of stream.
            while ((len = in.read(buffer)) > 0) {
                md5.update(buffer, 0, len);
            }
            out = toHex(md5.digest());
            return out;
        } catch (Exception localException) {
            return out;
        } finally {
            // The stream is closed on every path, and errors from close are swallowed.
            try {
                if (in != null)
                    in.close();
            } catch (Exception localException1) {
            }
        }
    }

    // On failure the copied input is returned unchanged (or null if copying failed).
    public static String md5String(String str) {
        String out = null;
        try {
            String str2 = new String(str);
            out = str2;
            MessageDigest md5 = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, 62));
            // The digest depends on the charset named here, so changing it changes every hash.
            byte[] bytes = str2.getBytes(StringDecoder.decode(new byte[]{}, 230));
            out = toHex(md5.digest(bytes));
        } catch (Exception localException) {
        }
        return out;
    }
}
