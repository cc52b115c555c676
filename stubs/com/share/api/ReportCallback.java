package com.share.api;

/** Stand-in for the social SDK bridge's callback of a launched app or mini program. */
public interface ReportCallback {
    void onReport(int code, String message, String data);

    void onDetailedReport(String name, int code, String message, String data);
}
