package app.callbacks;

import app.messaging.registry.callback.account.CacheEvent;

/** The account-id service: hands the account id to the callback once it is known. */
public interface CryptoHelper {
    void forward(CacheEvent pushRecord);
}
