package app.assets.secure;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Base64 text of the game's data. */
public class StringCodec {

    public static String decodeBase64(String text) {
        return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
