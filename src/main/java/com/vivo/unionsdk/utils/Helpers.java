/*
 * Unrelated static helpers: package versions through PackageManager, manufacturer and system-app
 * checks, the current process name, window flags, lenient string parsing, killing the process,
 * opening a browser and hashing an APK's signing certificate. The lookups that can throw catch the
 * exception and return a fallback (-1, null or the given default).
 */
package com.vivo.unionsdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.view.WindowManager;

import com.vivo.unionsdk.ResourceLookup;
import com.vivo.unionsdk.loader.PluginClassLoader;

import java.security.MessageDigest;
import java.util.List;

/** Small helpers of the SDK: installed versions, device, process, parsing. */
public class Helpers {

    /** The installed version of a package, -1 when it is not installed. */
    public static int getAppVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (Exception e) {
            return -1;
        }
    }

    public static String getAppVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /** The app's package with its version, as the servers log it. */
    public static String formatPackageVersion(Context context) {
        String pkg = context.getPackageName();
        // Joins the name, version name and version code with underscores: package com.a at version
        // 1.2, code 3 gives com.a_1.2_3, and an uninstalled package gives com.a_null_-1.
        return pkg + "_" + getAppVersionName(context, pkg) + "_" + getAppVersionCode(context, pkg);
    }

    public static boolean isVivoMobile() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** True when the app is not a system app. */
    public static boolean isThirdApp() {
        Context context = ResourceLookup.appContext;
        // With no app context yet this answers true, the same as for a non-system app.
        return context == null || (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SYSTEM) == 0;
    }

    /** True when this code runs from a plugin loaded at run time. */
    public static boolean isDynamicEnv() {
        // Decides by the class loader that loaded this class, so the answer reflects where the SDK
        // code itself came from.
        return Helpers.class.getClassLoader() instanceof PluginClassLoader;
    }

    public static String getCurrentProcessNameNew(Context context) {
        // Application.getProcessName exists from API 28 on; older systems search the running
        // processes for this pid and fall back to the package name, which is the main process's
        // default name.
        if (Build.VERSION.SDK_INT >= 28) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return context.getPackageName();
    }

    public static boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static boolean stringToBoolean(String value, boolean defaultValue) {
        // Null or empty text gives the default; any other text that is not "true" in some letter
        // case gives false rather than the default, so "yes" yields false.
        return TextUtils.isEmpty(value) ? defaultValue : Boolean.parseBoolean(value);
    }

    public static int stringToInt(String value, int defaultValue) {
        // Null, empty, non-numeric or out-of-range text all fall back to the default, so "12a"
        // gives defaultValue.
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static void killCurrentProcess() {
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    public static void openByBrowser(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            LOG.e("Helpers", "no browser for " + url, e);
        }
    }

    /** SHA-256 of the signing certificate of an APK file, null when it can't be read. */
    public static String getSignatureSha256(String apkPath) {
        try {
            Context context = ResourceLookup.appContext;
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (info == null || info.signatures == null || info.signatures.length == 0) {
                return null;
            }
            // Only the first signer is hashed; the hex result is 64 lowercase characters.
            Signature signature = info.signatures[0];
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
