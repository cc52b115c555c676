/*
 * Handles calls with no matching handler by logging an error made of a decoded prefix and the call
 * name. The call's callback is never invoked, so the caller gets no result.
 */
package com.vivo.unionsdk.m.handler;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.LOG;

import app.common.text.codec.decoder.StringDecoder;

public class UnsupportedCallHandler implements SdkCallHandler{
    @Override
    public void handle(ISdkClient client, SdkCall call) {
        String unsupportedMsg = StringDecoder.decode(new byte[] {}, 189) + call.getCall();
        LOG.e(StringDecoder.decode(new byte[] {}, 144), unsupportedMsg);
    }
}
