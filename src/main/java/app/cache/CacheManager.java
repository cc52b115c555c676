/*
 * Decides per key how a config fetch starts, based on two values kept in preferences under
 * prefixed keys. invalidate checks a boolean flag first: when it is set, the matching ConfigLoader
 * is told the key failed. Otherwise restore looks for a stored string, and the loader gets a plain
 * fetch when one exists or a fetch with retry when none does. A static registry maps keys to
 * managers process-wide.
 */
package app.cache;

import android.text.TextUtils;

import java.util.HashMap;

import app.assets.secure.LogUtil;
import app.assets.secure.PrefsStore2;
import app.device.report.ConfigLoader;
import app.util.codec.AdStringDecoder;
import app.common.text.codec.decoder.StringDecoder;

public class CacheManager {

    public static final HashMap<String, CacheManager> registry = new HashMap<>();

    // The first manager registered for a key is kept.
    public static void register(String key, CacheManager manager) {
        if (!registry.containsKey(key)) {
            registry.put(key, manager);
        }
    }

    /**
     * Returns null for a key that was never registered.
     */
    public static CacheManager lookup(String key) {
        return registry.get(key);
    }

    public void evict(String pref) {
        invalidate(pref);
        // The log runs only after invalidate returns, so an exception from a loader skips it.
        String str = pref + StringDecoder.decode(new byte[]{}, 230);
        LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 165), str);
    }

    // True when a stored value exists for this key.
    public final boolean restore(String pref) {
        // A missing value defaults to an empty string, so an absent entry and an empty stored
        // string both count as nothing stored.
        String prefValue = PrefsStore2.getString(StringDecoder.decode(new byte[]{}, 221) + pref, "");
        if (!TextUtils.isEmpty(prefValue)) {
            String format = pref + AdStringDecoder.decode(new byte[]{}, 79) + prefValue;
            LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 38), format);
            return true;
        }
        return false;
    }

    public void invalidate(String pref) {
        // A set flag wins over a stored value, so a flagged key never reaches restore or any
        // fetch.
        if (!isFlagged(pref)) {
            if (restore(pref)) {
                ConfigLoader loader = ConfigLoader.find(pref);
                // When find yields null for this key, nothing is fetched.
                if (loader != null) {
                    loader.fetch(pref);
                }
            } else {
                ConfigLoader loader = ConfigLoader.find(pref);
                if (loader != null) {
                    loader.fetchWithRetry(pref);
                }
            }
        } else {
            String str = pref + AdStringDecoder.decode(new byte[]{}, 136);
            LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 160), str);
            ConfigLoader loader = ConfigLoader.find(pref);
            if (loader != null) {
                loader.markFailed(pref);
            }
        }
    }

    public final boolean isFlagged(String pref) {
        // An absent flag reads as false.
        return PrefsStore2.getBoolean(StringDecoder.decode(new byte[]{}, 73) + pref, false);
    }
}
