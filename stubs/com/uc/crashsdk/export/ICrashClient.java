package com.uc.crashsdk.export;

import java.io.File;

/** Stand-in for the crash SDK's client callbacks (the SDK itself can't be had). */
public interface ICrashClient {
    void onCrashRestarting(boolean restarting);

    void onClientProcessLogGenerated(String log, File dmpLog, String dmpExtPath);

    File onBeforeUploadLog(File logFile);

    void onAddCrashStats(String key, int pid, int tid);

    String onGetCallbackInfo(String key, boolean onMain);

    void onLogGenerated(File file, String tag);
}
