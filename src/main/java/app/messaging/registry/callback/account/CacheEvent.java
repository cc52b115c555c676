package app.messaging.registry.callback.account;

/** Receives the account id once it is known. */
public interface CacheEvent {
    void onResult(String accountId);
}
