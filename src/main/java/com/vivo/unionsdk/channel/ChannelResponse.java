package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.network.ParsedData;

/** The channel server's answer: its code and whether the channel is valid. */
public class ChannelResponse extends ParsedData {
    private int code;
    private boolean valid;

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isSuccess() {
        return code == 0 || code == 200;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
