/*
 * Asks the SDK for the player's real-name status and passes the answer on to a
 * VivoRealNameInfoCallback. It builds an SdkCall under a decoded call name, attaches the activity
 * and an SdkCallback, and fires it. When the result map comes back, it reads a success flag first,
 * and only then reads the info flag and type.
 */
package com.vivo.unionsdk.loader;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.utils.Helpers;

import java.util.Map;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class RealNameQuery {

    public static void queryRealName(Activity activity, final VivoRealNameInfoCallback realNameCallback) {
        SdkCallback sdkCallback = new SdkCallback() {
            @Override
            public void onSdkResult(Map<String, String> data) {
                // Each lookup passes false as the fallback, so a map without the success entry is
                // reported as a failure.
                boolean success = Helpers.stringToBoolean(data.get(StringDecoder.decode(new byte[] {}, 253)), false);
                if(success) {
                    boolean isRealNameInfo = Helpers.stringToBoolean(data.get(StringDecoder2.decode(new byte[] {}, 166)), false);
                    // The type falls back to 0 when its entry is absent or is not a number.
                    int realNameType = Helpers.stringToInt(data.get(StringDecoder.decode(new byte[] {}, 131)), 0);
                    realNameCallback.onGetRealNameInfoSucc(isRealNameInfo, realNameType);
                } else {
                    realNameCallback.onGetRealNameInfoFailed();
                }
            }
        };
        SdkCall.newCall(StringDecoder2.decode(new byte[] {}, 173)).withContext(activity).setCallback(sdkCallback).call();
    }
}
