/*
 * Supplies the crash SDK's client callbacks, mostly by logging events and passing log files
 * through unchanged. onGetCallbackInfo does the real work. It reflectively reads three private
 * static fields of one class (a list of strings, a UMCrashCallback and a Context) and logs them.
 * It then answers by key: it builds a JSON report from the list, invokes a private static method
 * with the Context, or calls the callback through getCallback. onLogGenerated also forwards each
 * log's tag to EventTracker as an error.
 */
package app.crash.report;

import android.content.Context;
import android.util.Log;

import com.uc.crashsdk.export.ICrashClient;
import com.umeng.umcrash.UMCrashCallback;
import com.umeng.umcrash.UMCrashUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import app.analytics2.EventTracker;
import app.assets.secure.LogUtil;
import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONObject;

public class CrashReportClient implements ICrashClient {
    @Override // com.uc.crashsdk.export.ICrashClient
    public void onCrashRestarting(boolean z) {
        // Logs the restart flag with a stack trace and takes no other action.
        LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 200) + z);
    }

    @Override // com.uc.crashsdk.export.ICrashClient
    public void onClientProcessLogGenerated(String log, File dmplog, String dmpExtPath) {
    }

    @Override // com.uc.crashsdk.export.ICrashClient
    public File onBeforeUploadLog(File logFile) {
        // Returns the same file, so the SDK uploads the log unmodified.
        return logFile;
    }

    @Override // com.uc.crashsdk.export.ICrashClient
    public void onAddCrashStats(String key, int pid, int tid) {
        // Only logs the stat key with its process and thread ids; nothing is counted here.
        LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 234),
                StringDecoder2.decode(new byte[]{}, 154) + key + StringDecoder2.decode(new byte[]{}, 119) + pid
                + StringDecoder2.decode(new byte[]{}, 216) + tid);
    }

    @SuppressWarnings("SameParameterValue")
    @Override // com.uc.crashsdk.export.ICrashClient
    public String onGetCallbackInfo(String key, boolean onMain) {
        // Every lookup below is made by name at run time, so a missing class, field or method
        // throws and falls through to the outer catch, which returns null.
        try {
            // Read the crash manager's private static state via reflection
            Class<?> cls = Class.forName(StringDecoder2.decode(new byte[]{}, 125));
            Field field = cls.getDeclaredField(StringDecoder2.decode(new byte[]{}, 233));
            // setAccessible is needed because the fields are private, and get(null) works because
            // each field is static.
            field.setAccessible(true);
            //noinspection unchecked
            ArrayList<String> unupList = (ArrayList<String>) field.get(null);
            Field field2 = cls.getDeclaredField(StringDecoder2.decode(new byte[]{}, 0));
            field2.setAccessible(true);
            UMCrashCallback cb = (UMCrashCallback) field2.get(null);
            Field field3 = cls.getDeclaredField(StringDecoder.decode(new byte[]{}, 201));
            field3.setAccessible(true);
            Context context = (Context) field3.get(null);
            String logInfo = StringDecoder.decode(new byte[]{}, 20) + unupList.size() + StringDecoder.decode(new byte[]{}, 187)
                    + cb + StringDecoder.decode(new byte[]{}, 108) + context;
            LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 159), logInfo);
            // The decoded constant is the receiver of equals, so a null key matches no branch and
            // ends in the final null return.
            if (StringDecoder2.decode(new byte[]{}, 9).equals(key)) {
                try {
                    // An empty list yields null rather than a JSON object holding an empty array.
                    if (unupList == null || unupList.size() <= 0) {
                        return null;
                    }
                    JSONObject reasonMap = new JSONObject();
                    reasonMap.put(StringDecoder.decode(new byte[]{}, 157), 0);
                    reasonMap.put(StringDecoder2.decode(new byte[]{}, 29), StringDecoder2.decode(new byte[]{}, 39));
                    JSONArray jsonArray = new JSONArray();
                    // Null entries are skipped, so the array can be shorter than the list; a list
                    // of three with one null gives two objects.
                    for (int i = 0; i < unupList.size(); i++) {
                        String reason = unupList.get(i);
                        if (reason != null) {
                            JSONObject obj = new JSONObject();
                            obj.put(StringDecoder.decode(new byte[]{}, 11), reason);
                            jsonArray.put(obj);
                        }
                    }
                    reasonMap.put(StringDecoder.decode(new byte[]{}, 73), jsonArray);
                    String result = reasonMap.toString();
                    // A failure while printing the result does not discard it, because both paths
                    // return the same string.
                    try {
                        Log.i(StringDecoder2.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 68) + result);
                        return result;
                    } catch (Throwable e) {
                        return result;
                    }
                } catch (Throwable e2) {
                    return null;
                }
            } else if (StringDecoder.decode(new byte[]{}, 171).equals(key)) {
                // The private static method receives the Context read above, and its String result
                // is logged and returned unchanged.
                Method method = cls.getDeclaredMethod(StringDecoder2.decode(new byte[]{}, 7), Context.class);
                method.setAccessible(true);
                String channelMd5 = (String) method.invoke(null, context);
                LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 90) + channelMd5);
                return channelMd5;
            } else if (StringDecoder.decode(new byte[]{}, 119).equals(key)) {
                // A missing callback yields null instead of a call.
                return cb != null ? getCallback(cb) : null;
            } else {
                return null;
            }
        } catch (Throwable th) {
            th.printStackTrace();
            LogUtil.logInfo(StringDecoder2.decode(new byte[]{}, 56), StringDecoder2.decode(new byte[]{}, 216) + th);
            return null;
        }
    }

    private static String getCallback(UMCrashCallback cb) {
        String re = cb.onCallback();
        if (re == null) {
            return null;
        }
        // Length is measured on the trimmed text in the platform default charset, but the
        // untrimmed text is what gets passed to splitByByte with the same 256 limit. For example,
        // a 300-byte result is limited, while a 200-byte one is returned as is.
        return re.trim().getBytes().length > 256 ? UMCrashUtils.splitByByte(re, 256) : re;
    }

    @Override // com.uc.crashsdk.export.ICrashClient
    public void onLogGenerated(File file, String tag) {
        // Logs the tag and file path, then reports the tag as an error event.
        LogUtil.logInfoWithStack(StringDecoder.decode(new byte[]{}, 184),
                StringDecoder.decode(new byte[]{}, 75) + tag + StringDecoder2.decode(new byte[]{}, 50) + file.toString());
        EventTracker.reportError(tag);
    }
}
