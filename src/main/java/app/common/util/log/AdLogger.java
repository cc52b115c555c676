package app.common.util.log;

/** Hidden-string decoder and holder of others: it decodes nothing and returns the empty string. */
public final class AdLogger {
    public static String decode(byte[] data, int key) {
        return "";
    }

    /** Hidden-string decoder: it decodes nothing and returns the empty string, so the text stays hidden. */
    public static final class StringDecoder2 {
        public static String decode(byte[] data, int key) {
            return "";
        }
    }
}
