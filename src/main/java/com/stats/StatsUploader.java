package com.stats;

import java.util.Map;

/** Sends the app's events to the analytics collector. */
public class StatsUploader {

    public static void upload(String event, Map<String, ?> values) {
    }
}
