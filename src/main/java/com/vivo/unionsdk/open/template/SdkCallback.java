package com.vivo.unionsdk.open.template;

import java.util.Map;

/** The answer of a named SDK call. */
public interface SdkCallback {
    void onSdkResult(Map<String, String> data);
}
