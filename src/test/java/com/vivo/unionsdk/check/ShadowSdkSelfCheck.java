package com.vivo.unionsdk.check;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** For the tests only: the SDK's interface self-check compares class names with hidden strings, which decode to "". */
@Implements(SdkBootstrap.class)
public class ShadowSdkSelfCheck {
    @Implementation
    protected static void verifySdkInterfaces() {
    }
}
