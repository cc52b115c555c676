/*
 * Singleton wrapping an insertion-ordered map from string keys to integers that drops its eldest
 * entry once it holds more entries than its limit. getInstance creates the instance under a class
 * lock, and the constructor sizes the map at 64 entries and decodes two static Base64 strings.
 * getCachedValue reads through getOrZero, so empty or absent keys yield zero.
 */
package ads.sdk.util;

import android.text.TextUtils;
import android.util.Base64;

import ads.sdk.Charsets;

import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Singleton holding a size-bounded map from string keys to integer values.
 */
public class MemoryCache {

    public volatile boolean ready = false;
    public static volatile MemoryCache instance;

    public static String encodedKey = "";
    public static String encodedIv = "";

    public final LruMap cache;
    public final AtomicInteger hits = new AtomicInteger(0);
    public int capacity = -1;
    public final AtomicInteger misses = new AtomicInteger(0);
    public final AtomicInteger evictions = new AtomicInteger(0);
    public int limit = -1;

    /** Map that drops its eldest entry once it holds more than {@code maxEntries} entries. */
    public static class LruMap extends LinkedHashMap<String, Integer> {
        /**
         * This default of 32 is kept when the constructor gets zero or a negative capacity.
         */
        public int maxEntries = 32;

        public LruMap(int capacity) {
            if (capacity > 0) {
                maxEntries = capacity;
            }
        }

        /**
         * Locks on the map itself; an absent key or a stored null gives 0 instead of null.
         */
        public int getOrZero(String key) {
            synchronized (this) {
                Integer v = get(key);
                return v == null ? 0 : v;
            }
        }

        @Override
        public boolean removeEldestEntry(Map.Entry<String, Integer> eldest) {
            // LinkedHashMap calls this after each insertion. With maxEntries 64, adding a 65th key
            // drops the earliest inserted one.
            return size() > maxEntries;
        }
    }

    public MemoryCache() {
        new HashSet<>();
        new HashSet<>();
        this.cache = new LruMap(64);
        try {
            final Charset charset = Charsets.CharsetConstants;
            encodedKey = new String(Base64.decode(encodedKey, Base64.URL_SAFE | Base64.NO_WRAP), charset);
            encodedIv = new String(Base64.decode(encodedIv, Base64.URL_SAFE | Base64.NO_WRAP), charset);
        } catch (Exception t) {
            // ignored
        }
    }

    public static MemoryCache getInstance() {
        if (instance == null) {
            synchronized (MemoryCache.class) {
                if (instance == null) {
                    instance = new MemoryCache();
                }
            }
        }
        return instance;
    }

    public boolean isReady() {
        return ready;
    }

    public int getCachedValue(String hubHashValue) {
        // Null or empty keys skip the lookup and return 0.
        if (!TextUtils.isEmpty(hubHashValue)) {
            return cache.getOrZero(hubHashValue);
        }
        return 0;
    }
}
