package ads.sdk;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** The charset the ad SDK's texts and keys are stored in. */
public class Charsets {
    public static final Charset CharsetConstants = StandardCharsets.UTF_8;
}
