/*
 * Measures active time in whole seconds on the elapsed-realtime clock and persists the running
 * totals through PrefsStore2. resume() records a start tick, and pause() or accumulate() adds the
 * seconds passed since that tick. The daily counter grows only when a stored date string equals
 * today's formatted date. The recent counter grows only when a stored timestamp lies within the
 * last 24 hours. Because lastTickTime starts at 0, accumulate() does nothing until resume() has
 * been called.
 */
package analytics.events;

import com.rentatec.agh.xxy.wqe.xxx.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.assets.secure.PrefsStore2;
import app.common.text.crypto.strings.AdStringDecoder;
import app.common.text.codec.decoder.StringDecoder;

public class UsageTracker {

    /**
     * Despite the Millis suffix, accumulate() increases these counters by whole seconds.
     */
    public long recentMillis;
    public long totalMillis;
    public long lastTickTime;
    public long lifetimeMillis;
    public long todayMillis;

    public void release() {

    }

    public final String currentDate() {
        // The formatted date is compared with a stored string in isToday().
        SimpleDateFormat f = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 151), Locale.CHINA);
        long timestamp = System.currentTimeMillis();
        Date d = new Date(timestamp);
        return f.format(d);
    }

    public void reset() {

    }

    public void resume() {
        lastTickTime = Utils.getElapsedRealtime();
    }

    public void pause() {
        accumulate();
    }

    // Adds the whole seconds elapsed since the last tick to the counters and persists them.
    public void accumulate() {
        if (lastTickTime > 0) {
            // Integer division drops any remainder, so 2,999 ms since the last tick counts as 2
            // seconds.
            long seconds = (Utils.getElapsedRealtime() - lastTickTime) / 1000;

            if (seconds > 0) {
                totalMillis += seconds;
                lifetimeMillis += seconds;
                PrefsStore2.putLong(AdStringDecoder.decode(new byte[]{}, 34), lifetimeMillis);

                if (isToday()) {
                    todayMillis += seconds;
                    PrefsStore2.putLong(AdStringDecoder.decode(new byte[]{}, 7), todayMillis);
                }

                if (isWithinLastDay()) {
                    recentMillis += seconds;
                    PrefsStore2.putLong(AdStringDecoder.decode(new byte[]{}, 203), recentMillis);
                }
            }

            lastTickTime = Utils.getElapsedRealtime();
        }
    }

    public boolean isWithinLastDay() {
        long sinceCreated = System.currentTimeMillis() - PrefsStore2.getLong(StringDecoder.decode(new byte[]{}, 144), 0L);
        // A missing timestamp reads as 0, which makes the difference the full epoch time, so the
        // check fails.
        return sinceCreated > 0 && sinceCreated <= 24 * 60 * 60 * 1000L;
    }

    public boolean isToday() {
        return PrefsStore2.getString(AdStringDecoder.decode(new byte[]{}, 69), "")
                .equals(currentDate());
    }
}
