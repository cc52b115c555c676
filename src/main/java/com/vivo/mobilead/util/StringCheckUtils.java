/*
 * Reports whether any char of the text is in the Han script; null or empty text gives false.
 */
package com.vivo.mobilead.util;

/** Checks of text content. */
public class StringCheckUtils {

    public static boolean containsChinese(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (Character.UnicodeScript.of(text.charAt(i)) == Character.UnicodeScript.HAN) {
                return true;
            }
        }
        return false;
    }
}
