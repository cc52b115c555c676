package protect.runtime.text.codec.util;

/** Hidden-string decoder: it decodes nothing and returns the empty string, so the text stays hidden. */
public final class StringCipher {
    public static String decode(byte[] data, int key) {
        return "";
    }
}
