/*
 * Writes log records to Android logcat. onLog drops records with an empty tag and replaces
 * overlong tags on older releases. It suppresses a record only when debug output is off, the tag
 * is not in the shared filter set, and logcat would show neither tag at that priority. When the
 * caller tag is loggable, the message is prefixed with the caller's class, method and line; the
 * final tag is tagPrefix plus the tag.
 */
package app.log;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.List;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class LogcatWriter implements LogListener {
    public boolean debugEnabled;
    public String callerTag;
    public String tagPrefix;
    /**
     * Static and shared by every instance, used as a set: only the keys matter. A tag listed here
     * is written even when debug output is off.
     */
    public static HashMap<String, String> filterTags = new HashMap<String, String>();

    /**
     * Debug output starts on, so by default every record with a non-empty tag is written.
     */
    public LogcatWriter() {
        debugEnabled = true;
        tagPrefix = StringDecoder.decode(new byte[]{}, 52);
        callerTag = StringDecoder2.decode(new byte[]{}, 228);
    }

    /**
     * Null or empty lists are ignored; adding the same tag twice just overwrites one key.
     */
    public static void addFilterTags(List<String> tags) {
        if (tags != null && tags.size() > 0) {
            for (int i = 0; i < tags.size(); i++) {
                filterTags.put(tags.get(i), "");
            }
        }
    }

    @Override
    public void onLog(int priority, String tag, String msg, Throwable tr) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // Log.isLoggable rejects tags over 23 characters on API 25 and below, so the substitution
        // must come before the isLoggable calls; byte length is measured, so a multi-byte tag can
        // be replaced too.
        String newTag = tag;
        //系统限制,tag不能超过23长度
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1 && newTag.getBytes().length > 23) {
            newTag = StringDecoder2.decode(new byte[]{}, 101);
        }
        boolean callerTagEnable = Log.isLoggable(callerTag, priority);
        boolean newTagEabled = Log.isLoggable(newTag, priority);
        if (null != filterTags && !filterTags.containsKey(newTag) && !debugEnabled && !callerTagEnable && !newTagEabled) {
            return;
        }
        String message = msg;
        // Index 5 is a fixed stack depth, so the frame reported depends on how many calls lie
        // between the logging site and here; adding or removing a wrapper layer shifts it.
        if (callerTagEnable) {
            // 在消息前附加调用者的类名、方法名和行号
            StackTraceElement inf = Thread.currentThread().getStackTrace()[5];
            String str = inf.getClassName();
            String name = inf.getMethodName();
            int number = inf.getLineNumber();
            // When the separator is absent, lastIndexOf gives -1 and the whole class name is kept.
            str = str.substring(str.lastIndexOf(StringDecoder.decode(new byte[]{}, 230)) + 1);
            message = str + StringDecoder2.decode(new byte[]{}, 159) + name + StringDecoder.decode(new byte[]{}, 225) + number
                    + StringDecoder.decode(new byte[]{}, 62) + msg;
        }
        // msg now holds the final tag; the text to log is in message from here on.
        msg = tagPrefix + newTag;
        switch (priority) {
            case Log.VERBOSE:
                Log.v(msg, message, tr);
                break;

            case Log.DEBUG:
                Log.d(msg, message, tr);
                break;

            case Log.INFO:
                Log.i(msg, message, tr);
                break;

            case Log.WARN:
                Log.w(msg, message, tr);
                break;

            case Log.ERROR:
                Log.e(msg, message, tr);
                break;

            // Unknown priorities are written at info level and the throwable is dropped.
            default:
                Log.i(msg, message);
                break;
        }
    }

    public void setDebugEnabled(boolean enable) {
        this.debugEnabled = enable;
    }
}
