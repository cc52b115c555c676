package com.startup;

/** Stand-in for the native config SDK's starter: its library can't be had here, so it starts nothing. */
public class SdkStarter {
    public static void initialize() {
    }
}
