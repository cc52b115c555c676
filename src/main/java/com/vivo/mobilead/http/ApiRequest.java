/*
 * Base class for typed HTTP requests: a subclass supplies parse() to turn a NetResponse into T,
 * and getHeaders() to supply its headers. deliver() forwards a parsed value to the optional
 * RequestSettings listener.
 */
package com.vivo.mobilead.http;

import java.util.Map;

import app.common.text.codec.decoder.StringDecoder2;

public abstract class ApiRequest<T>  extends BaseTask {

    public RequestSettings listener;
    private final int type;
    private final String url;
    /**
     * Both flags are volatile, so a value set on one thread is seen by another without locking;
     * the setters are plain assignments and never check the flags against each other.
     */
    private volatile boolean cancelled = false;
    private volatile boolean done = false;

    public ApiRequest(int type, String url, RequestSettings listener) {
        this.type = type;
        this.url = url;
        this.listener = listener;
    }

    public abstract T parse(NetResponse netResponse) throws RequestException;

    public abstract Map<String, String> getHeaders();

    public void deliver(T response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    public String getUrl() {
        return url;
    }

    public boolean getDone() {
        return done;
    }

    public boolean getCancelled() {
        return cancelled;
    }

    public int getType() {
        return type;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public String getKey() {
        return StringDecoder2.decode(new byte[]{}, 184);
    }
}
