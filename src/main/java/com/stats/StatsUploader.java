package com.stats;

import java.util.HashMap;
import java.util.Map;

import analytics.manager.AnalyticsManager;

/** Sends the app's events to the analytics collector, through the analytics queue. */
public class StatsUploader {

    public static void upload(String event, Map<String, ?> values) {
        AnalyticsManager.getInstance().recordEvent(event, new HashMap<String, Object>(values));
    }
}
