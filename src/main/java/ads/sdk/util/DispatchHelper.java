/*
 * Thin wrappers that forward an int code to Dispatcher.dispatch. They fill its third and fourth
 * slots with boxed ints or null and pass an optional result callback; every wrapper passes null as
 * the second slot.
 */
package ads.sdk.util;

import ads.sdk.report.Dispatcher;
import ads.sdk.report.ResultCallback;

public class DispatchHelper {
    public static void dispatchCode(int i) {
        // Sends the code with a flag of 0.
        dispatchFlag(i, 0);
    }

    public static void dispatchValue(int i, int i2) {
        Dispatcher.dispatch(i, null, Integer.valueOf(i2), null, null);
    }

    public static void dispatchFlag(int i, int i2) {
        Dispatcher.dispatch(i, null, null, Integer.valueOf(i2), null);
    }

    public static void dispatchWithExtra(int i, int i2, int i3) {
        Dispatcher.dispatch(i, null, Integer.valueOf(i2), Integer.valueOf(i3), null);
    }

    public static void dispatch(int i, int i2, int i3, ResultCallback resultCallback) {
        Dispatcher.dispatch(i, null, Integer.valueOf(i2), Integer.valueOf(i3), resultCallback);
    }
}
