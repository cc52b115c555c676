package com.vivo.unionsdk.auth.state;

/** Hears the app's state as {@link StateDispatcher} sets it. */
public interface ActivityStateListener {
    void onStateChanged(int state);
}
