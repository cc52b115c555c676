package com.umeng.umcrash;

/** Stand-in for the crash SDK's callback that adds the app's own text to a crash report. */
public interface UMCrashCallback {
    String onCallback();
}
