/*
 * Holds the code, status, token, user id, level and retry values of the server's answer, set one
 * by one through the setters; this class reads none of them back.
 */
package com.vivo.sdkplugin.parser;

import com.vivo.unionsdk.network.ParsedData;

/** The account server's answer to the SDK. */
public class ResponseData extends ParsedData {
    private int code;
    private int status;
    private String token;
    private String userId;
    private int level;
    private int retry;

    public void setCode(int code) {
        this.code = code;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setRetry(int retry) {
        this.retry = retry;
    }
}
