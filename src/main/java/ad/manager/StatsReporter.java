/*
 * Counts ad events and sends named statistics when counters reach set points. report forwards each
 * event to app.bootstrap.StatsReporter and to StatsUploader, and send is the parameterless form
 * that the threshold checks use. trackRequest keeps a per-window request count. trackEvent keeps a
 * step counter and a burst window of timestamps, and it shares a 16-slot ring with recordHistory.
 * Only names that isAllowed accepts reach the ring and the request window.
 */
package ad.manager;

import android.text.TextUtils;

import app.base.AdConfigBase;
import app.assets.secure.LogUtil;
import app.shared.text.codec.strings.AltStringDecoder;
import app.common.text.codec.decoder.StringDecoder;
import com.rentatec.agh.xxy.wqe.xxx.Utils;
import com.stats.StatsUploader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StatsReporter extends AdConfigBase {
    public static final StatsReporter instance = new StatsReporter();

    public int stage;          // event step counter, increments each trackEvent call
    public int matchCount;     // counts events matching one specific name
    /**
     * Slots hold 0 after a reset, 2 when written by trackEvent and 1 when written by
     * recordHistory; those methods keep pendingCount equal to the number of 2s, under a lock on
     * this array.
     */
    public final int[] history= new int[16];
    public int ringIndex;      // next write position in ring buffer
    public int pendingCount;   // number of active pending entries
    public int requestCount;   // request in current window
    public long windowStart;   // Utils.getElapsedRealtime() at window start
    public ArrayList<Long> timestamps = new ArrayList<>();

    public static StatsReporter getInstance() {
        return instance;
    }

    public void start(Map<String, String> params) {
        report(StringDecoder.decode(new byte[]{}, 46), params);
        LogUtil.logMessage(StringDecoder.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 19));
    }

    /**
     * A null params goes through reportEvent, while StatsUploader always gets a map, empty in that
     * case; exceptions from the upload are swallowed, but the first call sits outside the try.
     */
    public void report(String name, Map<String, String> params) {
        if (params != null) {
            app.bootstrap.StatsReporter.report(name, params);
        } else {
            app.bootstrap.StatsReporter.reportEvent(name);
        }

        try {
            Map<String, Object> objectParams = new HashMap<>();
            if (params != null) {
                objectParams.putAll(params);
            }
            StatsUploader.upload(name, objectParams);
        } catch (Exception ignored) {
        }
    }

    public void trackRequest(String eventName) {
        if (!isAllowed(eventName)) return;
        String message = StringDecoder.decode(new byte[]{}, 189)
                + requestCount + StringDecoder.decode(new byte[]{}, 167)
                + windowStart;
        LogUtil.logInfo(AltStringDecoder.decode(new byte[]{}, 32), message);

        // A new window starts when more than 60000 has passed since windowStart, or when the
        // difference is negative because windowStart lies ahead of the clock.
        long elapsedTime = Utils.getElapsedRealtime() - windowStart;
        if (elapsedTime > 60000L || elapsedTime < 0) {
            windowStart = Utils.getElapsedRealtime();
            requestCount = 0;
        }
        requestCount++;

        // Example: the 101st request in a window makes requestCount 101, so the count resets to 0
        // and reportLimit sends once; the next request then counts as 1.
        if (requestCount > 100) {
            windowStart = Utils.getElapsedRealtime();
            requestCount = 0;
            reportLimit();
        }
    }

    public void trackEvent(String eventName) {
        stage++;
        if (eventName.equals(AltStringDecoder.decode(new byte[]{}, 37))) {
            matchCount++;
        }
        // Nine events within 180 of the oldest one trigger a burst report.
        if (timestamps.size() < 9) {
            timestamps.add(Utils.getElapsedRealtime());
        } else if (timestamps.size() == 9) {
            long j = Utils.getElapsedRealtime() - timestamps.get(0);
            if (j <= 180) {
                timestamps.clear();
                send(StringDecoder.decode(new byte[]{}, 174));
            } else {
                timestamps.remove(0);
                timestamps.add(Utils.getElapsedRealtime());
            }
        }
        // Runs before the isAllowed check, so the stage and matchCount milestones also count names
        // that isAllowed rejects.
        reportStage();
        if (!isAllowed(eventName)) return;

        synchronized (history) {
            String msg = AltStringDecoder.decode(new byte[]{}, 146);
            LogUtil.logInfo(msg, StringDecoder.decode(new byte[]{}, 172) + ringIndex + AltStringDecoder.decode(new byte[]{}, 99) + pendingCount);

            // Count one more pending entry unless the overwritten slot already holds a 2.
            int overwrittenIndex = ringIndex % 16;
            if (history[overwrittenIndex] != 2) {
                pendingCount++;
            }

            history[ringIndex % 16] = 2;
            ringIndex++;

            msg = StringDecoder.decode(new byte[]{}, 229);
            LogUtil.logInfo(msg, AltStringDecoder.decode(new byte[]{}, 123) + ringIndex + StringDecoder.decode(new byte[]{}, 107) + pendingCount);

            // Example: from a cleared ring, six trackEvent calls with no recordHistory between
            // them fill slots 0 to 5 with 2. pendingCount reaches 6, onTooManyFailures sends its
            // event, and the ring is zeroed with ringIndex and pendingCount back at 0.
            if (pendingCount >= 6) {
                onTooManyFailures();
                ringIndex = 0;
                pendingCount = 0;
                System.arraycopy(new int[16], 0, history, 0, 16);
            }
        }
    }

    public void recordHistory(String eventName) {
        if (!isAllowed(eventName)) return;

        synchronized (history) {
            String msg = StringDecoder.decode(new byte[]{}, 150);
            byte[] buff = new byte[]{-112, -1, -111, -8, -116, -29, -111, -62, -86, -59, -78, -110, -78, -110, -15, -99, -12, -105, -4, -67, -45, -73, -28, -116, -29, -108, -41, -72, -51, -93, -41, -92, -124, -71, -103};
            LogUtil.logInfo(msg, AltStringDecoder.decode(buff, 253) + ringIndex + StringDecoder.decode(new byte[]{}, 81) + pendingCount);

            // Release one pending entry if the overwritten slot holds a 2.
            int overwrittenIndex = ringIndex % 16;
            // The slot checked is the one written sixteen writes earlier, not the latest
            // trackEvent slot, so pendingCount drops only when a 2 ages out of the ring.
            if (history[overwrittenIndex] == 2) {
                pendingCount--;
            }

            history[ringIndex % 16] = 1;
            ringIndex++;
        }
    }

    public void reportStage() {
        // A milestone fires only when a counter equals it exactly, and it is checked after each
        // trackEvent increment; stage rises by one per call, so the twentieth call sends the first
        // stage event.
        switch (stage) {
            case 20:
                send(AltStringDecoder.decode(new byte[]{}, 9));
                break;
            case 30:
                send(AltStringDecoder.decode(new byte[]{}, 36));
                break;
            case 40:
                send(AltStringDecoder.decode(new byte[]{}, 135));
                break;
            case 50:
                send(AltStringDecoder.decode(new byte[]{}, 173));
                break;
        }

        switch (matchCount) {
            case 10:
                send(AltStringDecoder.decode(new byte[]{}, 247));
                break;
            case 20:
                send(AltStringDecoder.decode(new byte[]{}, 240));
                break;
            case 30:
                send(AltStringDecoder.decode(new byte[]{}, 191));
                break;
        }
    }

    /**
     * Null or empty names are rejected. Otherwise the name is lower-cased with the default locale
     * and rejected if it contains any of three fixed substrings.
     */
    public final boolean isAllowed(String eventName) {
        if (TextUtils.isEmpty(eventName)) return false;

        String allowedName = eventName.toLowerCase();
        return !allowedName.contains(StringDecoder.decode(new byte[]{}, 216))
                && !allowedName.contains(StringDecoder.decode(new byte[]{}, 18))
                && !allowedName.contains(StringDecoder.decode(new byte[]{}, 84));
    }

    public final void onTooManyFailures() {
        send(StringDecoder.decode(new byte[]{}, 4));
        LogUtil.logMessage(AltStringDecoder.decode(new byte[]{}, 138), AltStringDecoder.decode(new byte[]{}, 245));
    }

    public void send(String event) {
        report(event, null);
    }

    public final void reportLimit() {
        send(AltStringDecoder.decode(new byte[]{}, 127));
        LogUtil.logMessage(AltStringDecoder.decode(new byte[]{}, 177), AltStringDecoder.decode(new byte[]{}, 147));
    }
}
