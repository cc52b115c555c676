/*
 * Classifies ad results by fixed status and result codes, treating a null AdInfo as neither
 * expired nor invalid, and logs how long ago an elapsed-realtime stamp lies.
 */
package ads.sdk.util;

import android.os.SystemClock;

import java.util.concurrent.ConcurrentHashMap;

import ads.sdk.core.impl.base.model.AdInfo;
import app.common.text.codec.decoder.StringDecoder2;

public class StatusChecker {
    static {
        new ConcurrentHashMap<>();
    }

    public static boolean isSpecialCode(int status) {
        return status == 46;
    }

    public static boolean isStatusThree(int status) {
        return status == 3;
    }

    public static boolean isExpiredRequest(AdInfo adInfo) {
        if (adInfo == null) {
            return false;
        }
        // Expired means getStatus equals 3.
        return isStatusThree(adInfo.getStatus());
    }

    public static int getDefaultValue() {
        return 1;
    }

    public static boolean isInvalidRequest(AdInfo adInfo) {
        if (adInfo == null) {
            return false;
        }
        // Invalid means getResultCode equals 46.
        return isSpecialCode(adInfo.getResultCode());
    }

    // Logs the elapsed time since the given elapsed-realtime stamp; true if it lies in the past.
    public static boolean logIfExpired(long timestamp) {
        long now = SystemClock.elapsedRealtime();
        // Zero, negative and future stamps are ignored, so an unset stamp logs nothing.
        if (now > timestamp && timestamp > 0) {
            long diff = now - timestamp;
            // Example: a diff of 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds; minutes and
            // seconds wrap at 60 while hours do not.
            long hours = diff / 3600000L;
            long minutes = diff / 60000L % 60;
            long seconds = diff / 1000L % 60;
            // The format receives now, timestamp, hours, minutes and seconds in that order.
            String message = String.format(
                    StringDecoder2.decode(new byte[]{}, 226),
                    now, timestamp, hours, minutes, seconds
            );
            AdLogger.logMessage(message);
            return true;
        }
        return false;
    }
}
