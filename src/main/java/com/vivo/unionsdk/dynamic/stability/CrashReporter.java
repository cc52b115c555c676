/*
 * Logs every reported throwable, and once init has given it preferences also keeps the latest
 * stack trace and whether it was fatal, each report overwriting the one before.
 */
package com.vivo.unionsdk.dynamic.stability;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/** Keeps the SDK's last crash and logs each one. */
public class CrashReporter {
    private static final CrashReporter INSTANCE = new CrashReporter();
    private SharedPreferences prefs;

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("union_crash", Context.MODE_PRIVATE);
    }

    public void report(Throwable throwable, boolean fatal) {
        Log.e("UnionCrash", fatal ? "fatal" : "caught", throwable);
        // Before init, prefs is null, so a report is only logged and nothing is kept.
        if (prefs != null) {
            prefs.edit().putString("last", Log.getStackTraceString(throwable)).putBoolean("fatal", fatal).apply();
        }
    }
}
