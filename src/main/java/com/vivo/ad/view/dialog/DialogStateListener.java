package com.vivo.ad.view.dialog;

/** Hears an ad's dialog open and close. */
public interface DialogStateListener {
    void onShow();

    void dismiss();
}
