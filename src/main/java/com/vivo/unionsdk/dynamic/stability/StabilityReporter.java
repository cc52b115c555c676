/*
 * Sends start and plugin events through ReportHelper.reportEvent, turning each value into a
 * string, and keeps the plugin version in the same union_crash preferences file that CrashReporter
 * writes.
 */
package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;

import com.vivo.unionsdk.deviceinfo.ReportHelper;

/** Reports how the SDK's client loaded and how long its start took. */
public class StabilityReporter {
    /** Times of one start, in milliseconds. */
    public static class StabilityRecord {
        public long setupTime;
        public long clientLoadTime;
        public long initFinishTime;

        @Override
        public String toString() {
            // The text the sdk_start event carries, e.g. setup=5 load=120 init=300.
            return "setup=" + setupTime + " load=" + clientLoadTime + " init=" + initFinishTime;
        }
    }

    public static void report(Context context, int clientType, StabilityRecord record) {
        // String.valueOf on a null record gives "null" instead of throwing.
        ReportHelper.reportEvent(context, "sdk_start", String.valueOf(clientType), String.valueOf(record));
    }

    public static void report(Context context, int clientType, String pluginPackage, int source) {
        ReportHelper.reportEvent(context, "sdk_plugin", String.valueOf(clientType), pluginPackage, String.valueOf(source));
    }

    public static void recordVersion(Context context, String version) {
        // Saved with apply, so the write finishes in the background.
        context.getSharedPreferences("union_crash", Context.MODE_PRIVATE).edit().putString("pluginVersion", version).apply();
    }

    public static void reportResult(Context context, int phase, int result, String version) {
        ReportHelper.reportEvent(context, "sdk_plugin_install", String.valueOf(phase), String.valueOf(result), version);
    }
}
