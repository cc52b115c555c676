package com.uc.crashsdk.export;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/** Stand-in for the crash SDK: catches an uncaught Java crash, writes its log and hands it to the client. */
public class CrashApi {
    public static void createInstanceEx(Context context, final ICrashClient client) {
        final File dir = context.getCacheDir();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // Only uncaught Java exceptions reach this handler; native crashes go unrecorded here,
        // unlike the crash SDK, which also catches them.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                File log = new File(dir, "crash_" + System.currentTimeMillis() + ".log");
                try (PrintWriter writer = new PrintWriter(new FileWriter(log))) {
                    error.printStackTrace(writer);
                } catch (Exception ignored) {
                }
                client.onLogGenerated(log, "java");
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
    }
}
