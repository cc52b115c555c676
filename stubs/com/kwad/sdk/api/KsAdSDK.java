// Stand-in for the Kuaishou ad SDK's entry (outside code, not in this app): no SDK version is present.
package com.kwad.sdk.api;

public class KsAdSDK {
    public static String getSDKVersion() {
        return "";
    }
}
