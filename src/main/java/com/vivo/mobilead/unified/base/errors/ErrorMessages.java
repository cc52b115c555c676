/*
 * Maps integer error codes to other codes and to message texts. The five normalizeCode methods
 * each put a decoded prefix before the code's decimal text and parse the result back to an int,
 * returning the input unchanged when parsing fails. getMessage and getMessageOrDefault look the
 * code up in a static SparseArray that is filled on the first lookup while it is empty. The two
 * differ only in their fallback: a decoded default text, or the caller's value.
 */
package com.vivo.mobilead.unified.base.errors;

import android.text.TextUtils;
import android.util.SparseArray;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class ErrorMessages {

    /**
     * Holds code-to-text entries and is empty until the first message lookup calls initMessages.
     */
    private static SparseArray<String> messages = new SparseArray<>();

    /**
     * When the joined text is not a valid int, such as one outside the int range, parseInt throws
     * NumberFormatException and the original code is returned. normalizeCodeB, C, D and F follow
     * the same steps with their own prefixes.
     */
    public static int normalizeCodeA(int code) {
        String errorCode = "";
        try {
            errorCode = StringDecoder.decode(new byte[]{}, 110) + code;
            return Integer.parseInt(errorCode);
        } catch (Exception ignored) {
        }
        return code;
    }

    public static int normalizeCodeB(int code) {
        String errorCode = "";
        try {
            errorCode = StringDecoder.decode(new byte[]{}, 203) + code;
            return Integer.parseInt(errorCode);
        } catch (Exception ignored) {
        }
        return code;
    }

    public static int normalizeCodeC(int code) {
        String errorCode = "";
        try {
            errorCode = StringDecoder.decode(new byte[]{}, 158) + code;
            return Integer.parseInt(errorCode);
        } catch (Exception ignored) {
        }
        return code;
    }

    public static int normalizeCodeD(int code) {
        String errorCode = "";
        try {
            errorCode = StringDecoder2.decode(new byte[]{}, 250) + code;
            return Integer.parseInt(errorCode);
        } catch (Exception ignored) {
        }
        return code;
    }

    public static int normalizeCodeF(int code) {
        String errorCode = "";
        try {
            errorCode = StringDecoder.decode(new byte[]{}, 101) + code;
            return Integer.parseInt(errorCode);
        } catch (Exception ignored) {
        }
        return code;
    }

    public static String getMessage(int code) {
        // Filling happens only while the map is empty, so initMessages normally runs once.
        if (messages.size() == 0) {
            initMessages();
        }
        String msg = messages.get(code);
        // isEmpty covers both an unregistered code, where get returns null, and an empty stored
        // text.
        if (TextUtils.isEmpty(msg)) {
            msg = StringDecoder2.decode(new byte[]{}, 220);
        }
        return msg;
    }

    public static String getMessageOrDefault(int code, String defaultMsg) {
        if (messages.size() == 0) {
            initMessages();
        }
        String msg = messages.get(code);
        if (TextUtils.isEmpty(msg)) {
            // A null defaultMsg can therefore be returned for unknown codes.
            msg = defaultMsg;
        }
        return msg;
    }

    /**
     * Codes 20004 and 3 are not registered, so lookups for them fall back to the default text.
     */
    private static void initMessages() {
        messages.put(2, StringDecoder2.decode(new byte[]{}, 57));
        messages.put(4, StringDecoder2.decode(new byte[]{}, 145));
        messages.put(5, StringDecoder.decode(new byte[]{}, 180));

        messages.put(20001, StringDecoder2.decode(new byte[]{}, 10));
        messages.put(20002, StringDecoder2.decode(new byte[]{}, 197));
        messages.put(20003, StringDecoder.decode(new byte[]{}, 243));

        messages.put(20005, StringDecoder2.decode(new byte[]{}, 228));
        messages.put(20006, StringDecoder2.decode(new byte[]{}, 112));
        messages.put(20007, StringDecoder2.decode(new byte[]{}, 248));
    }
}
