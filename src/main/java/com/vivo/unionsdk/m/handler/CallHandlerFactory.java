/*
 * Picks the handler for an SdkCall by its call name. The one decoded name maps to
 * RealNameCallHandler, and every other name maps to UnsupportedCallHandler.
 */
package com.vivo.unionsdk.m.handler;

import com.vivo.unionsdk.open.template.SdkCall;

import app.common.text.codec.decoder.StringDecoder2;

public class CallHandlerFactory {
    public static SdkCallHandler createHandler(SdkCall call) {
        String type = call.getCall();
        if (type.equals(StringDecoder2.decode(new byte[] {}, 23))) {
            return new RealNameCallHandler();
        }
        return new UnsupportedCallHandler();
    }
}
