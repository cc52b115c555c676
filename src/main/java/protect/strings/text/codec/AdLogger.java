package protect.strings.text.codec;

/** Holder of hidden-string decoders. */
public final class AdLogger {

    /** Hidden-string decoder: it decodes nothing and returns the empty string, so the text stays hidden. */
    public static final class SecondaryStringDecoder {
        public static String AdStringDecoder(byte[] data, int key) {
            return "";
        }
    }

    /** Hidden-string decoder: it decodes nothing and returns the empty string, so the text stays hidden. */
    public static final class StringDecoder {
        public static String decode(byte[] data, int key) {
            return "";
        }
    }
}
