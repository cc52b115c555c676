package app.sdk.core.base.util;

import android.content.Context;

import com.vivo.unionsdk.utils.Helpers;

/** Whether the code runs in the app's main process (its process name is the package name). */
public class ProcessInfo {
    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(Helpers.getCurrentProcessNameNew(context));
    }
}
