package app.common.text.codec.decoder;

/** Hidden-string decoder: it decodes nothing and returns the empty string, so the text stays hidden. */
public final class StringDecoder2 {
    public static String AdStringDecoder(byte[] data, int key) {
        return "";
    }
    public static String decode(byte[] data, int key) {
        return "";
    }
    public static String decodeString(byte[] data, int key) {
        return "";
    }
    public static String decrypt(byte[] data, int key) {
        return "";
    }
}
