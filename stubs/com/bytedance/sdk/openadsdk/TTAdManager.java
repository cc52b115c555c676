// Stand-in for the Pangle ad SDK's ad manager (outside code, not in this app): no SDK version is present.
package com.bytedance.sdk.openadsdk;

public class TTAdManager {
    public String getSDKVersion() {
        return "";
    }
}
