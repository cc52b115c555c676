/*
 * Sends events to Dispatcher, with the code defaulting to 0 and the remaining arguments passed as
 * null.
 */
package ads.sdk.util;

import ads.sdk.report.Dispatcher;

public class EventReporter {
    public static void report(int event) {
        reportWithCode(event, 0);
    }

    public static void reportWithCode(int event, int code) {
        Dispatcher.dispatch(event, null, null, code, null);
    }
}
