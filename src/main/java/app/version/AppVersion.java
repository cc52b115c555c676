/*
 * Reads the app's version code and name once per process and compares them with values saved in
 * PrefsStore to tell whether the installed version differs from the recorded one. getVersionCode
 * fills both cached fields, so the other methods call it before reading cachedVersionName.
 */
package app.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import app.assets.secure.PrefsStore;
import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class AppVersion {
    /**
     * -1 means "not read yet"; a failed lookup leaves it at -1, so the next call tries again.
     */
    public static long cachedVersionCode = -1L;
    public static String cachedVersionName = "";

    static {
        StringDecoder2.decode(new byte[]{}, 116);
    }

    public static long getVersionCode(Context context) {
        if (cachedVersionCode == -1) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
                // From API 28 the long code also carries the major part in its upper 32 bits;
                // older releases have only the int versionCode.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                    cachedVersionCode = packageInfo.getLongVersionCode();
                } else {
                    cachedVersionCode = packageInfo.versionCode;
                }
                cachedVersionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                cachedVersionCode = -1;
            }
        }
        return cachedVersionCode;
    }

    public static boolean hasVersionChanged(Context context) {
        boolean result = true;
        // Both stored flags must be true before any comparison; if either is false the version
        // counts as changed.
        if (!PrefsStore.getBoolean(StringDecoder.decode(new byte[]{}, 100), "") || !PrefsStore.getBoolean(StringDecoder.decode(new byte[]{}, 98), "")) {
            return true;
        }

        long currentVersionCode = getVersionCode(context);
        long savedVersionCode = PrefsStore.getLong(StringDecoder.decode(new byte[]{}, 202), "", -1L);
        String savedVersionName = PrefsStore.getString(StringDecoder2.decode(new byte[]{}, 58), "", "");

        // Unchanged only when both the code and the name match the saved values.
        if (currentVersionCode == savedVersionCode && cachedVersionName.equals(savedVersionName)) {
            result = false;
        }
        return result;
    }

    /**
     * Stores only the code and name; the two flags that hasVersionChanged checks first are not
     * written here.
     */
    public static void saveVersionInfo(Context context) {
        long currentVersionCode = getVersionCode(context);
        PrefsStore.putLong(StringDecoder.decode(new byte[]{}, 74), "", currentVersionCode);
        String currentVersionName = cachedVersionName;
        PrefsStore.putString(StringDecoder2.decode(new byte[]{}, 58), "", currentVersionName);
    }
}
