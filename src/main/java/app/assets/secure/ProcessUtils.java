package app.assets.secure;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.List;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public final class ProcessUtils {

    /**
     * Find the current process's name among the running processes.
     *
     * @param context Your application context.
     * @return Running process's name,otherwise return an empty string.
     */
    public static String findRunningProcessName(Context context) {
        //Get current pid
        int mPid = android.os.Process.myPid();

        String processName = "";

        ActivityManager am = (ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 26));

        List<ActivityManager.RunningAppProcessInfo> procList = am.getRunningAppProcesses();

        if (procList == null) {
            return processName;
        }

        //Find correspond process name according to current pid.
        for (ActivityManager.RunningAppProcessInfo proc : procList) {
            if (proc.pid == mPid) {
                processName = proc.processName;
                break;
            }
        }

        return processName;
    }

    /**
     * Get current process's name.
     *
     * @param context Your application context.
     * @return Current process's name,otherwise return an empty string.
     */
    public static String getCurrentProcessName(Context context) {
        String processName = "";
        processName = readProcessNameViaReflection(context);
        if (processName.isEmpty()) {
            processName = readProcessNameFromProcFile();
            if (processName.isEmpty()) {
                processName = findRunningProcessName(context);
            }
        }
        return processName;
    }

    /**
     * Check current process is main process.
     *
     * @param context Your application context.
     * @return If return true is main process, otherwise return false.
     */
    public static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        String currentProcessName = getCurrentProcessName(context);
        boolean isMainProcess = packageName.equals(currentProcessName) && currentProcessName.length() > 0;
        return isMainProcess;
    }

    /**
     * Read the process name from a file, up to 256 bytes or the first zero byte.
     *
     * @return The process name, otherwise an empty string.
     */
    public static String readProcessNameFromProcFile() {
        String path = StringDecoder2.decode(new byte[]{}, 152);
        String processName = "";
        byte[] buffer = new byte[256];
        int len = 0;
        int b;
        FileInputStream in = null;
        try {
            in = new FileInputStream(path);
            while ((b = in.read()) > 0 && len < buffer.length) {
                buffer[len++] = (byte) b;
            }
            if (len > 0) {
                processName = new String(buffer, 0, len, StringDecoder2.decode(new byte[]{}, 218));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return processName;
    }

    /**
     * Read the process name through a hidden framework method via reflection.
     *
     * @param context Application context.
     * @return The process name, otherwise an empty string.
     */
    public static String readProcessNameViaReflection(Context context) {
        String className = StringDecoder.decode(new byte[]{}, 247);
        Class<?> clz = null;
        String processName = "";
        try {
            clz = Class.forName(className, false, Application.class.getClassLoader());
        } catch (Throwable t) {
            t.printStackTrace();
            return processName;
        }
        String methodName = StringDecoder2.decode(new byte[]{}, 0);
        Method m = null;
        try {
            m = clz.getDeclaredMethod(methodName);
            m.setAccessible(true);
        } catch (Throwable t) {
            t.printStackTrace();
            return processName;
        }

        try {
            Object obj = m.invoke(null);
            if (obj instanceof String) {
                processName = (String) obj;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return processName;
    }
}
