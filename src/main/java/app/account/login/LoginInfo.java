/*
 * Holds the three strings of one account login, filled through the setters, and renders them in
 * toString as one text where each value is followed by a single quote and the whole ends with a
 * closing brace.
 */
package app.account.login;

import app.messaging.registry.callback.account.LoginData;
import app.text.codec.AdStringDecoder;
import app.text.codec.AltStringDecoder;

public class LoginInfo implements LoginData {
    public String authToken;
    public String name;
    public String openId;

    public void setName(String str) {
        this.name = str;
    }

    public void setOpenId(String str) {
        this.openId = str;
    }

    public void setAuthToken(String str) {
        this.authToken = str;
    }

    @Override
    public String toString() {
        return AltStringDecoder.decode(new byte[0], 199) + this.name + '\'' + AdStringDecoder.decode(new byte[0], 199) + this.openId + '\'' + AdStringDecoder.decode(new byte[0], 38) + this.authToken + '\'' + '}';
    }

}
