package com.vivo.mobilead.nnative;

/** Counts the ads shown since the app started. */
public class AdShowRecorder {
    private static int showCount;

    public static synchronized void record() {
        showCount++;
    }

}
