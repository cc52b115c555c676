/*
 * A plain holder that a parser fills with the answer's payload, status code and message; data is
 * an untyped Object, so its real type depends on which parser set it.
 */
package com.vivo.unionsdk.network;

/** The data of a server answer, with its status and message. */
public class ParsedData {
    private Object data;
    private int statusCode;
    private String message;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
