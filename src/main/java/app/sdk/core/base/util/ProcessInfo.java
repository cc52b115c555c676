package app.sdk.core.base.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;

/** Whether the code runs in the app's main process (its process name is the package name). */
public class ProcessInfo {
    public static boolean isMainProcess(Context context) {
        return Build.VERSION.SDK_INT < 28 || context.getPackageName().equals(Application.getProcessName());
    }
}
