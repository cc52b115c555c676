package ads.sdk.core.cache.store.entry.check;

import java.io.File;

/** Tells whether a cached file can be used. */
public class FileChecker {

    /** A readable file with content. */
    public static boolean isValid(File file) {
        return file.isFile() && file.canRead() && file.length() > 0;
    }
}
