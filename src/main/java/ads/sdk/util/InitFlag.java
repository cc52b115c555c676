/*
 * Exposes a shared atomic flag, starting false, whose current value isInitialized returns.
 */
package ads.sdk.util;

import java.util.concurrent.atomic.AtomicBoolean;

public class InitFlag {
    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    static {
        new AtomicBoolean(false);
    }

    public static boolean isInitialized() {
        return initialized.get();
    }
}
