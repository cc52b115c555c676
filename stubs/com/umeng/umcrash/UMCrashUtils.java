package com.umeng.umcrash;

/** Stand-in for the crash SDK's text helper. */
public class UMCrashUtils {
    /** Cuts the text to at most maxBytes bytes without splitting a character. */
    public static String splitByByte(String text, int maxBytes) {
        StringBuilder out = new StringBuilder();
        int bytes = 0;
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            bytes += ch.getBytes().length;
            if (bytes > maxBytes) {
                break;
            }
            out.append(ch);
            i += Character.charCount(cp);
        }
        return out.toString();
    }
}
