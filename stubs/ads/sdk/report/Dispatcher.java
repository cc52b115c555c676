// Stand-in for the other ad SDK's report dispatcher (its report server is not rebuilt): writes each report to the log.
package ads.sdk.report;

import android.util.Log;

public class Dispatcher {
    private static final String TAG = "ReportDispatcher";

    public static void dispatch(Report report) {
        Log.d(TAG, "report " + report.getOpcode() + " after " + report.getDelayMillis() + " ms");
    }

    public static void dispatch(int event, ReportBuilder builder, Integer value, Integer extra, ResultCallback callback) {
        Log.d(TAG, "event " + event + " value " + value + " extra " + extra);
    }
}
