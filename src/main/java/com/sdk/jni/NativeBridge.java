/*
 * Holds native entry points; the private constructor blocks instantiation.
 */
package com.sdk.jni;

public final class NativeBridge {

    private NativeBridge() {}

    public static native void HpDdlsgcOuzoHcjqCD();
    public static native void OOOoooo(int code, int operation, int flag, String payload);
}
