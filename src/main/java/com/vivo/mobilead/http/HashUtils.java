/*
 * Computes a message digest of a string and returns it as lowercase hexadecimal text, with the
 * digest algorithm's name produced at run time by StringDecoder.
 */
package com.vivo.mobilead.http;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import app.common.text.codec.decoder.StringDecoder;

public class HashUtils {
    
    public static final String hexDigest(String input) throws NoSuchAlgorithmException
    {
        final char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        try
        {
            // getBytes uses the platform default charset, so non-ASCII input can hash differently
            // on different devices.
            byte[] bytes = input.getBytes();
            byte[] algorithm = { 51, 90, 109, 115, 10 };

            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(algorithm, 144));
            digest.update(bytes);
            byte[] result = digest.digest();

            char[] sb2 = new char[result.length * 2];
            int k = 0;
            for (byte b : result)
            {
                // The byte is widened with sign extension, so the mask keeps only bits 4 to 7; for
                // byte 0xAB this gives index 10 ('A') and then index 11 ('B'), which ends up as
                // "ab".
                sb2[k++] = hexDigits[b >>> 4 & 0xf];
                sb2[k++] = hexDigits[b & 0xf];
            }
            return new String(sb2).toLowerCase();
        }
        catch (Exception e)
        {
            throw e;
        }
    }

}
