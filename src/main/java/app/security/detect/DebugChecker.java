/*
 * Decides whether the app counts as debuggable, first from a shell command's output and otherwise
 * from the application's own manifest flag.
 */
package app.security.detect;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import app.common.text.codec.decoder.StringDecoder;

public class DebugChecker {

    /**
     * Returns the standard output from ShellExecutor, or null when anything throws, including the
     * ShellException raised whenever the command writes to its error stream.
     */
    public static String execCommand(String str) {
        try {
            return ShellExecutor.execAndRead(new String[]{});
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isDebuggable(Context ctx) {
        String ss = execCommand(StringDecoder.decode(new byte[]{}, 88));
        // A failed or erroring command means not debuggable, with no fallback to the manifest
        // flag.
        if (ss == null) {
            return false;
        } else if (StringDecoder.decode(new byte[]{}, 14).equals(ss)) {
            return true;
        } else {
            // Only output that is neither null nor the expected marker reaches this point: the
            // FLAG_DEBUGGABLE bit decides, and it is logged first.
            boolean flag = (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            DetectLog.logInfo(StringDecoder.decode(new byte[]{}, 105) + flag);
            return flag;
        }
    }

    public static boolean checkDebuggable(Context ctx) {
        return isDebuggable(ctx);
    }
}
