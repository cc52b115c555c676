/*
 * Serves a real-name call by asking the ISdkClient for the info. It turns either callback outcome
 * into a string map and passes that map to the call's SdkCallback.
 */
package com.vivo.unionsdk.m.handler;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.HashMap;
import java.util.Map;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class RealNameCallHandler implements SdkCallHandler {
    @Override
    public void handle(ISdkClient client, final SdkCall call) {
        // The call's context must be an Activity; otherwise this cast throws ClassCastException.
        Activity context = (Activity) call.getContext();
        client.getRealNameInfo(context, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoFailed() {
                Map<String, String> map = new HashMap<>();
                // The failure result is a map holding a single decoded key.
                map.put(StringDecoder2.decode(new byte[] {}, 176), String.valueOf(true));
                call.getCallback().onSdkResult(map);
            }

            @Override
            public void onGetRealNameInfoSucc(boolean b, int i) {
                // Values are sent as strings through String.valueOf, so true and 2 arrive as
                // "true" and "2".
                Map<String, String> map = new HashMap<>();
                map.put(StringDecoder.decode(new byte[] {}, 59), String.valueOf(true));
                map.put(StringDecoder2.decode(new byte[] {}, 223), String.valueOf(b));
                map.put(StringDecoder.decode(new byte[] {}, 59), String.valueOf(i));
                call.getCallback().onSdkResult(map);
            }
        });
    }
}
