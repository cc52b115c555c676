/*
 * Sends named analytics events with string maps to StatsUploader and fetches remote configuration.
 * Every report overload ends in send, which copies the map, logs it and uploads it. requestConfig
 * posts to a URL on a background executor and hands the body, or an empty string on failure, to
 * the callback. setLevel tracks a rising progress level in the shared static logLevel and
 * startTime, and reports each new level with the elapsed time.
 */
package app.bootstrap;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import app.assets.secure.LogUtil;
import app.assets.secure.PrefsStore2;
import app.assets.secure.SessionTimer;
import app.common.strings.AdsEncodeStr;
import app.common.strings.AdsEncodeStr2;
import app.net.http.HttpApi;
import app.net.http.HttpResponse;
import app.messaging.TaskExecutor;
import com.stats.StatsUploader;

import java.util.HashMap;
import java.util.Map;

/**
 * describe : 自定义事件
 */
public final class StatsReporter {

    private static final int LOG_LEVEL_CHANNEL = 1;
    private static final int LOG_LEVEL_INIT    = 2;
    private static final int LOG_LEVEL_STOP    = 3;
    /**
     * Starts at -1 so the first setLevel call with any level of zero or more is accepted.
     */
    public static        int logLevel          = -1;
    public static        long startTime;

    public interface ResultCallback {
        void onResult(String str);
    }

    /**
     * The callback runs on the executor thread, not the caller's, and any status other than 200
     * gives it an empty string.
     */
    public static void requestConfig(final String url, final ResultCallback callback) {
        String logMessage = AdsEncodeStr2.decode(new byte[]{}, 77) + url;
        LogUtil.dLog(AdsEncodeStr2.decode(new byte[]{}, 117), logMessage);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpApi httpApi = new HttpApi();
                HttpResponse httpResponse = httpApi.postString(url, "");
                if (httpResponse.getCode() == 200) {
                    String logMessage = AdsEncodeStr2.decode(new byte[]{}, 192) + httpResponse.getBody();
                    LogUtil.dLog(AdsEncodeStr2.decode(new byte[]{}, 254), logMessage);
                    if (callback != null) callback.onResult(httpResponse.getBody());
                } else {
                    if (callback != null) callback.onResult("");
                    String logMessage = AdsEncodeStr.decode(new byte[]{}, 232);
                    LogUtil.dLog(AdsEncodeStr2.decode(new byte[]{}, 76), logMessage);
                }
            }
        });
    }

    public static void report(String eventName) {
        // Builds a one-entry map that uses the name as both key and value, e.g. report("open")
        // uploads event open with {open=open}.
        reportPair(eventName, eventName);
    }

    public static void reportEvent(String eventName) {
        report(eventName);
    }

    public static void report(String eventName, Map<String, String> values) {
        send(eventName, values, false);
    }

    public static void reportPair(String key, String value) {
        ArrayMap<String, String> map = new ArrayMap<>(1);
        map.put(key, value);
        report(key, map);
    }

    // Reports an event only when the level rises, with the CPU ABI and the elapsed time
    public static void setLevel(int level) {
        // Only a strictly higher level passes, so repeated or lower levels are dropped.
        if (level <= logLevel) {
            return;
        }
        // Stored even when the level maps to no event, e.g. 5, which then blocks levels 1 to 3.
        logLevel = level;
        // Set on the first accepted call only, so that call's elapsed time is about zero.
        if (startTime == 0)
            startTime = System.currentTimeMillis();
        String event = "";
        switch (logLevel) {
            case LOG_LEVEL_CHANNEL : event = AdsEncodeStr.decode(new byte[]{}, 247);break;
            case LOG_LEVEL_INIT : event = AdsEncodeStr.decode(new byte[]{}, 136);break;
            case LOG_LEVEL_STOP : event = AdsEncodeStr2.decode(new byte[]{}, 212);break;
        }
        if (event.length() > 0) {
            ArrayMap<String, String> eventMap = new ArrayMap<>(1);
            String cpu = Build.CPU_ABI;
            eventMap.put(AdsEncodeStr2.decode(new byte[]{}, 116), cpu);
            long useTime = System.currentTimeMillis() - startTime;
            // Rounds down to 100 ms and caps at ten minutes: 12345 gives 12300, 700000 gives
            // 600000, and a negative clock jump gives -1.
            long time = useTime <= 10 * 60 * 1000L ? (useTime < 0 ? -1 : (useTime / 100L) * 100L) : 10 * 60 * 1000L;
            eventMap.put(AdsEncodeStr.decode(new byte[]{}, 50), time + "");
            if (event.equals(AdsEncodeStr2.decode(new byte[]{}, 249))) {
                report(AdsEncodeStr2.decode(new byte[]{}, 188), eventMap);
            }
            report(event, eventMap);
            if (TextUtils.equals(event, AdsEncodeStr.decode(new byte[]{}, 120))) {
                // The session-time event goes out only while this stored int reads 0, and the put
                // before the report stores 1.
                if (PrefsStore2.getInt(AdsEncodeStr.decode(new byte[]{}, 169), 0) == 0) {
                    Map<String, String> map = new HashMap<>();
                    String time_session = "" + SessionTimer.obtain().elapsedMillis();
                    map.put(AdsEncodeStr.decode(new byte[]{}, 76), time_session);
                    PrefsStore2.putInt(AdsEncodeStr.decode(new byte[]{}, 218), 1);
                    report(AdsEncodeStr2.decode(new byte[]{}, 210), map);
                }
            }
        }
    }

    public static long getStartTime() {
        return startTime;
    }

    public static void send(String event, Map<String, String> values, boolean needEncrypt) {
        // Copies into a new map so the caller's map is never handed on, and null values yields an
        // empty map.
        Map<String, String> eventMap = new HashMap<>();
        if (values != null) {
            for (String k : values.keySet()) {
                eventMap.put(k, values.get(k));
            }
        }
        String logMessage = AdsEncodeStr2.decode(new byte[]{}, 232) + event;
        LogUtil.dLog(AdsEncodeStr2.decode(new byte[]{}, 129), logMessage);
        StatsUploader.upload(event, eventMap);
    }

}
