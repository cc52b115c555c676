package com.share.api;

import java.util.HashMap;

/** Stand-in for the social SDK bridge's result of a provider call: its values and message. */
public class InitResult {
    private HashMap<String, String> params = new HashMap<>();
    private String message;

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public String getMessage() {
        return message;
    }
}
