package com.vivo.unionsdk.open;

/** The result of one payment: 0 paid, -1 cancelled, other codes failed. */
public interface VivoPayCallback {
    void onVivoPayResult(int resultCode, OrderResultInfo orderResultInfo);
}
