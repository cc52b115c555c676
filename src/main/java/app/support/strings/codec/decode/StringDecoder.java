package app.support.strings.codec.decode;

/** Hidden-string decoder: it decodes nothing and returns the empty string, so the text stays hidden. */
public final class StringDecoder {
    public static String decode(byte[] data, int key) {
        return "";
    }
}
