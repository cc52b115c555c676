/*
 * Holds the numeric code of a failed load; a message is set only for code 0, so getErrorMessage
 * returns null for every other code.
 */
package com.vivo.unionsdk.network;

import app.common.text.codec.decoder.StringDecoder;

public class LoadError {
    private int errorCode = -1;
    private String errorMessage;

    public LoadError(int errorCode) {
        this.errorCode = errorCode;
        if (errorCode == 0) {
            errorMessage = StringDecoder.decode(new byte[]{}, 149);
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
