/*
 * Decides whether the app is in the foreground by trying several checks in turn, driven by
 * isAppForeground. Below Lollipop it first asks ActivityManager for the top running task.
 * Otherwise, or when that check throws, it reads a per-process file through readFile and judges it
 * either by text markers or by a numeric field. Whether a fixed decoded path exists chooses
 * between those two. An IOException from either reader falls back to scanning running app
 * processes, and a static block reads an integer setting at class load and discards it.
 */
package ads.sdk.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import ads.sdk.core.impl.base.manager.AdSdkHub;
import ads.sdk.Charsets;
import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class ProcessChecker {
    static {
        AdSdkHub.getInstance().getSettingsManager().getInteger(StringDecoder2.decode(new byte[]{}, 112), 1);
    }

    /**
     * Formats the pid into a decoded path, reads it and splits it on a decoded delimiter. Empty
     * content, or too few pieces, raise IOException so that isAppForeground can fall back.
     */
    public static boolean isPidForegroundByField(int pid) throws IOException {
        final String path = String.format(StringDecoder.decode(new byte[]{}, 215), pid);
        final String content = readFile(path);
        AdLogger.debug(StringDecoder.decode(new byte[]{}, 87), StringDecoder2.decode(new byte[]{}, 97), content);
        if (TextUtils.isEmpty(content)) {
            throw new IOException(StringDecoder2.decode(new byte[]{}, 251));
        }
        final String delimiter = StringDecoder.decode(new byte[]{}, 92);
        final String[] split = content.split(delimiter);
        // Index 40 needs at least 41 pieces; with exactly 41 pieces the last one is read, while 40
        // pieces fall through to the IOException below.
        final int fieldIndex = 40;
        if (split != null && split.length > fieldIndex) {
            // the process counts as foreground when this field is zero
            return Integer.parseInt(split[fieldIndex]) == 0;
        }
        throw new IOException(StringDecoder2.decode(new byte[]{}, 49));
    }

    /**
     * True only when a running process is marked IMPORTANCE_FOREGROUND and its process name equals
     * the package name, so processes under another name never match. A null context or a null or
     * empty list gives false.
     */
    public static boolean isAppProcessForeground(Context context) {
        if (context != null) {
            final ActivityManager manager = (ActivityManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 222));
            final List<ActivityManager.RunningAppProcessInfo> procList = manager.getRunningAppProcesses();
            if (procList != null && !procList.isEmpty()) {
                final String packageName = context.getPackageName();
                for (final ActivityManager.RunningAppProcessInfo pl : procList) {
                    if (pl.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && packageName.equals(pl.processName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns false as soon as either decoded marker appears anywhere in the file, and true
     * otherwise. Empty content throws IOException rather than counting as foreground.
     */
    public static boolean isPidForegroundByMarkers(int pid) throws IOException {
        final String path = String.format(StringDecoder2.decode(new byte[]{}, 129), pid);
        final String content = readFile(path);
        AdLogger.debug(StringDecoder2.decode(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 181), content);
        if (TextUtils.isEmpty(content)) {
            throw new IOException(StringDecoder.decode(new byte[]{}, 119));
        }
        final String firstMarker = StringDecoder.decode(new byte[]{}, 224);
        final String secondMarker = StringDecoder.decode(new byte[]{}, 107);
        if (content.contains(firstMarker) || content.contains(secondMarker)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Looks only at the most recent task via getRunningTasks(1). A null context or an empty task
     * list throws IllegalStateException, and a null top activity gives false.
     */
    public static boolean isAppOnTop(final Context context) throws IllegalStateException {
        if (context == null) {
            throw new IllegalStateException(StringDecoder2.decode(new byte[]{}, 86));
        } else {
            final ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 42));
            final String packageName = context.getPackageName();
            final List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
            if (runningTasks == null || runningTasks.isEmpty()) {
                throw new IllegalStateException(StringDecoder2.decode(new byte[]{}, 98));
            }
            final ComponentName topActivity = runningTasks.get(0).topActivity;
            return topActivity != null && packageName.equals(topActivity.getPackageName());
        }
    }

    public static String readFile(final String path) throws IOException {
        BufferedReader reader = null;
        try {
            final StringBuilder output = new StringBuilder();
            // The reader is closed in the finally block even when opening a later stage or
            // readLine throws; the IOException still propagates to the caller.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), Charsets.CharsetConstants));
            String line = reader.readLine();
            // The separator starts empty and is set after the first line, so it lands only between
            // lines: lines A, B and C become A+sep+B+sep+C, with no trailing separator.
            String splitFormat = "";
            while (line != null) {
                output.append(splitFormat);
                output.append(line);
                line = reader.readLine();
                splitFormat = StringDecoder2.decode(new byte[]{}, 192);
            }
            return output.toString();
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }

    /**
     * Returns the first check that completes without throwing. On pre-Lollipop devices a result
     * from isAppOnTop is final; if it throws, the exception is logged and the file checks run
     * next.
     */
    public static boolean isAppForeground(final Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                return isAppOnTop(context);
            } catch (final SecurityException e) {
                AdLogger.warn(StringDecoder2.decode(new byte[]{}, 16));
            } catch (final Exception e) {
                AdLogger.error(e.getMessage(), e);
            }
        }
        final int pid = android.os.Process.myPid();
        // Only one of the two file checks is tried; which one depends solely on whether this
        // decoded path exists.
        if (new File(StringDecoder.decode(new byte[]{}, 185)).exists()) {
            try {
                return isPidForegroundByMarkers(pid);
            } catch (final IOException e) {
                AdLogger.warn(StringDecoder.decode(new byte[]{}, 228));
            }
        } else {
            try {
                return isPidForegroundByField(pid);
            } catch (final IOException e) {
                AdLogger.warn(StringDecoder.decode(new byte[]{}, 64));
            }
        }
        // Reached only after the chosen file check threw IOException, and this scan never throws
        // for a null context.
        return isAppProcessForeground(context);
    }
}
