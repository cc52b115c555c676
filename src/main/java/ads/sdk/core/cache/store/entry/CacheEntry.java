package ads.sdk.core.cache.store.entry;

import java.io.File;

/** A cached file and the URL of the resource it holds. */
public class CacheEntry {
    public final File file;
    public final String url;

    private CacheEntry(File file, String url) {
        this.file = file;
        this.url = url;
    }

    public static CacheEntry open(File file, String url) {
        return new CacheEntry(file, url);
    }
}
