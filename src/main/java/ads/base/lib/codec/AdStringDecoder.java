package ads.base.lib.codec;

/** Holder of hidden-string decoders. */
public final class AdStringDecoder {

    /** Hidden-string decoder: it decodes nothing and returns the empty string, so the text stays hidden. */
    public static final class StringDecoder2 {
        public static String decode(byte[] data, int key) {
            return "";
        }
    }
}
