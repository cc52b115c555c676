package app.text.codec;

/** Hidden-string decoder: it decodes nothing and returns the empty string, so the text stays hidden. */
public final class AdStringDecoder {
    public static String decode(byte[] data, int key) {
        return "";
    }
}
