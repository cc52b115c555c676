package com.vivo.unionsdk.open;

/** The result of signing a withholding agreement. */
public interface SignPayResultCallback {
    void onSignPayResult(int resultCode, String message);
}
