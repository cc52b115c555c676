package com.vivo.unionsdk.m.handler;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

/** Does one named SDK call on the client. */
public interface SdkCallHandler {
    void handle(ISdkClient client, SdkCall call);
}
