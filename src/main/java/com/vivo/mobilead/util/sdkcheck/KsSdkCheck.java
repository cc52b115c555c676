/*
 * Checks whether the version string from KsAdSDK.getSDKVersion() exactly equals the string
 * StringDecoder2.decode returns; a null version gives false.
 */
package com.vivo.mobilead.util.sdkcheck;

import com.kwad.sdk.api.KsAdSDK;

import app.common.text.codec.decoder.StringDecoder2;

public class KsSdkCheck {
    public KsSdkCheck() {
    }

    public static boolean isKsSdkVersionMatch() {
        String sdkVersion = KsAdSDK.getSDKVersion();
        return StringDecoder2.decode(new byte[]{}, 174).equals(sdkVersion);
    }
}
