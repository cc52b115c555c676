package app.messaging.registry.callback.account;

/** The account's login, login cancel and logout, as the login manager reports them. */
public interface LoginCallback {
    void onLogin(String openId, String userName, String authToken);

    void onLoginCancel();

    void onLogout(int code);
}
