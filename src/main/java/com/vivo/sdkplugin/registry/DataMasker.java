/*
 * Masks a string by keeping a few leading characters and the last one and putting decoder strings
 * in place of the rest. The layout depends on InputValidator.isWellFormed, then matchesPattern,
 * then length. Empty input gives an empty string. In the length branch, length 5 keeps two leading
 * characters plus the last, 3 keeps the first and last, 2 keeps the first, and 1 is returned
 * unchanged.
 */
package com.vivo.sdkplugin.registry;

import android.text.TextUtils;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

import com.vivo.sdkplugin.registry.validation.InputValidator;

public class DataMasker {

    public static String maskNumber(String number) {
        String maskedNumber = number;

        if(TextUtils.isEmpty(number)) {
            return "";
        }

        if (InputValidator.isWellFormed(number)) {
            String[] tmp = number.split(StringDecoder.decode(new byte[]{}, 172));
            // lz is the first part's length minus 3, capped at 4: length 6 keeps three leading
            // characters and length 10 keeps four. A first part of three or fewer characters
            // leaves the input unchanged.
            int lz = tmp[0].length() - 3;
            lz = lz > 4 ? 4 : lz;
            if (tmp[0].length() > 3) {
                maskedNumber = tmp[0].substring(0, lz) + StringDecoder2.decode(new byte[]{}, 227) + (tmp[0]).substring(tmp[0].length() - 1)+ StringDecoder.decode(new byte[]{}, 244)+tmp[1];
            }
        } else if (InputValidator.matchesPattern(number)) {
            // Keeps the first three characters and everything from index 7 onward, replacing
            // characters 3 to 6.
            maskedNumber = number.substring(0, 3) + StringDecoder2.decode(new byte[]{}, 4) + number.substring(7);
        }else {
            int len = number.length();
            if (len > 3) {
                len = len - 3;
                len = len > 4 ? 4 : len;
                maskedNumber = number.substring(0, len) + StringDecoder.decode(new byte[]{}, 35) + (number).substring(number.length() - 1);
            } else if (len == 3) {
                maskedNumber = number.substring(0, 1) + StringDecoder.decode(new byte[]{}, 76) + (number).substring(number.length() - 1);
            } else if (len == 2) {
                maskedNumber = number.substring(0, 1) + StringDecoder.decode(new byte[]{}, 106);
            }
        }

        return maskedNumber;
    }
}
