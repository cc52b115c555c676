package app.res.text.codec.strings;

/** Hidden-string decoder: it decodes nothing and returns the empty string, so the text stays hidden. */
public final class TextDecoder {
    public static String decode(byte[] data, int key) {
        return "";
    }
}
