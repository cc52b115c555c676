/*
 * Mutable result filled by HttpClientManager: a code, a message, and either a text body or raw
 * bytes, depending on which request method produced it.
 */
package app.net.http;

import app.common.util.log.AdLogger;

public class HttpResponse {
    /**
     * Null unless postForBytes has filled it.
     */
    public byte[] rawBody;
    /**
     * A code of 500 with empty strings is what callers see when the request threw before any field
     * was set.
     */
    public int code = 500;
    public String message = "";
    public String body = "";
    public long elapsedMillis = 0;

    public String getMessage() {
        return message;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setRawBody(byte[] rawBody) {
        this.rawBody = rawBody;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public byte[] getRawBody() {
        return rawBody;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return AdLogger.StringDecoder2.decode(new byte[0], 240) + body + '\''
                + AdLogger.StringDecoder2.decode(new byte[0], 195) + code + AdLogger.StringDecoder2.decode(new byte[0], 5) + elapsedMillis + AdLogger.decode(new byte[0], 220) + message + '\'' +
                '}';
    }
}
