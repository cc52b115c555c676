/*
 * Checks whether the SDK version from TTAdSdk's ad manager exactly equals the string
 * StringDecoder2.decode returns; a null version gives false.
 */
package com.vivo.mobilead.util.sdkcheck;

import com.bytedance.sdk.openadsdk.TTAdSdk;

import app.common.text.codec.decoder.StringDecoder2;

public class TtSdkCheck {
    public TtSdkCheck() {
    }

    public static boolean isTtSdkVersionMatch() {
        String sdkVersion = TTAdSdk.getAdManager().getSDKVersion();
        return StringDecoder2.decode(new byte[]{}, 19).equals(sdkVersion);
    }
}
