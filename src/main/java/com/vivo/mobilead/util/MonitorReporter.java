package com.vivo.mobilead.util;

import com.vivo.ad.model.AdModel;

/** The ad's show and click events for the advertiser's monitoring, reported like the SDK's own. */
public class MonitorReporter {

    public static void reportEvent(AdModel adModel, Object event, Object... details) {
        AdReportUtils.send("monitor:" + event, adModel, details);
    }

    public static void reportEventWithBounds(AdModel adModel, Object event, Object... details) {
        AdReportUtils.send("monitor:" + event, adModel, details);
    }

    public static void reportClick(AdModel adModel, Object event, Object... details) {
        AdReportUtils.send("monitor:" + event, adModel, details);
    }
}
