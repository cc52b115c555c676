package app.core.util.text.decoder;

/** Hidden-string decoder: it decodes nothing and returns the empty string, so the text stays hidden. */
public final class PrimaryStringDecoder {
    public static String decode(byte[] data, int key) {
        return "";
    }
}
