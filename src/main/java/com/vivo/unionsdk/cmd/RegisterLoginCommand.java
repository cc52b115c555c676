package com.vivo.unionsdk.cmd;

/** Registers an account that the game logged in with by itself. */
public class RegisterLoginCommand extends BaseCommand {
    public static final int KEY = 17;

    public RegisterLoginCommand() {
        super(KEY);
    }

    public void setCommandParams(String account, String uid, String token, String openId) {
        put("account", account);
        put("uid", uid);
        put("token", token);
        put("openId", openId);
    }
}
