package app.sdk.pay.process.util;

import android.app.Activity;
import android.os.Process;

import app.config.remote.ConfigAccess;

/** Ends the game's process, and tells whether the account switch of the remote config is on. */
public class ProcessUtils {
    public static void killAllProcesses(Activity activity) {
        if (activity != null) {
            activity.finishAffinity();
        }
        Process.killProcess(Process.myPid());
    }

    public static boolean isPrimarySwitchOn() {
        return ConfigAccess.get().isEnabled();
    }
}
