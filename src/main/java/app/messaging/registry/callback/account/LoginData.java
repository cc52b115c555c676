package app.messaging.registry.callback.account;

/** The data of a logged-in account. */
public interface LoginData {
}
