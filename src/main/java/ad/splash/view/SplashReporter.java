/*
 * Static helpers that turn session state into analytics events through Dispatcher; each one does
 * nothing when the session is null.
 */
package ad.splash.view;

import ads.sdk.platform.core.internal.report.Dispatcher;
import ads.sdk.platform.core.internal.report.ReportBuilder;

public class SplashReporter {
    public static void reportShow(RemoteConfig session, int duration, boolean hint) {
        if (session == null) return;
        // Buckets load time into 500 ms steps capped at 20: 3200 ms gives 6, 12000 ms gives 24 and
        // is capped to 20.
        int timeChips = Math.min(session.loadTimeMs / 500, 20);
        ReportBuilder builder = session.buildReport();
        Dispatcher.send(1010062, builder, duration, timeChips, null);
        Dispatcher.send(1013022, builder, hint ? 1 : 2, timeChips, null);
    }

    public static void reportLoad(RemoteConfig session, Integer loadTime) {
        if (session == null) return;
        // 11 marks load-and-show mode and 10 any other mode; reportStart uses the same encoding.
        int state = session.loadAndShow ? 11 : 10;
        ReportBuilder builder = ReportBuilder.forInfo(session.getAdInfo());
        Boolean flag = session.flagRef.get();
        if (flag != null) builder.setFlag(flag);
        // A null value sends the simple event 1401002; otherwise the value goes out with 1401001.
        if (loadTime == null) {
            Dispatcher.sendSimple(1401002, builder, state);
        } else {
            Dispatcher.send(1401001, builder, state, loadTime, null);
        }
    }

    public static void reportStart(RemoteConfig session) {
        if (session == null) return;
        int temp = session.coldStart ? 1 : 2;
        int state = session.loadAndShow ? 11 : 10;
        Dispatcher.send(1401000, session.buildReport(), state, temp, null);
    }
}
