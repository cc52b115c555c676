/*
 * Builds every String constant once in the static initializer. Each byte array is run through
 * xorDecode with its own key, and the result is wrapped in a String using the platform default
 * charset. VALUE_3 and CHANNEL_KEY share the key 112.
 */
package app.assets.secure;

public class StringConstants {
    public static final String VALUE_0;
    public static final String VALUE_1;
    public static final String VALUE_2;
    public static final String VALUE_3;
    public static final String VALUE_4;
    public static final String VALUE_5;
    public static final String VALUE_6;
    public static final String AD_GROUP_KEY;
    public static final String CHANNEL_KEY;
    public static final String CREATIVE_ID_KEY;

    static {
        byte[] bytes0 = {};
        xorDecode(bytes0, 0);
        VALUE_0 = new String(bytes0);
        byte[] bytes1 = {};
        xorDecode(bytes1, 38);
        VALUE_1 = new String(bytes1);
        byte[] bytes2 = {};
        xorDecode(bytes2, 159);
        VALUE_2 = new String(bytes2);
        byte[] bytes3 = {};
        xorDecode(bytes3, 132);
        AD_GROUP_KEY = new String(bytes3);
        byte[] bytes4 = {};
        Integer key = 112;
        xorDecode(bytes4, key);
        VALUE_3 = new String(bytes4);
        byte[] bytes5 = {};
        xorDecode(bytes5, key);
        CHANNEL_KEY = new String(bytes5);
        byte[] bytes6 = {};
        xorDecode(bytes6, 46);
        VALUE_4 = new String(bytes6);
        byte[] bytes7 = {};
        xorDecode(bytes7, 143);
        VALUE_5 = new String(bytes7);
        byte[] bytes8 = {};
        xorDecode(bytes8, 84);
        VALUE_6 = new String(bytes8);
        byte[] bytes9 = {};
        xorDecode(bytes9, 90);
        CREATIVE_ID_KEY = new String(bytes9);
    }

    // Undoes the chained XOR in place, then XORs the first byte with the key.
    public static byte[] xorDecode(byte[] bytes, Integer key) {
        // Walking from the end matters: each byte is XORed with its predecessor while that one is
        // still encoded, e.g. an encoded pair [a, a^b] becomes [a, b].
        for (int i = bytes.length - 1; i > 0; i--) {
            bytes[i] ^= bytes[i - 1];
        }
        // byteValue keeps only the low 8 bits of the key, so 159 becomes the byte -97.
        bytes[0] ^= key.byteValue();
        return bytes;
    }
}
