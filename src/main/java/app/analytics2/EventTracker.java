package app.analytics2;

import com.talmetec.dispatch.EventReporter;

import java.util.HashMap;

/** Reports the app's errors (e.g. a crash log the crash SDK made) through the analytics providers at once. */
public class EventTracker {
    public static void reportError(String tag) {
        HashMap<String, Object> info = new HashMap<>();
        info.put("tag", tag);
        info.put("time", System.currentTimeMillis());
        EventReporter.getInstance().crashUpload(tag, info);
    }
}
