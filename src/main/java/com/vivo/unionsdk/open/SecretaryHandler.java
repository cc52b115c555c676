package com.vivo.unionsdk.open;

/** The assistant's state and its message count. */
public interface SecretaryHandler {
    void onSecretaryEnable(boolean enable, int code);

    void onMessageCountChanged(int count);
}
