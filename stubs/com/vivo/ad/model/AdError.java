// Stand-in for the ad SDK's public load error (the ad service is not rebuilt): a code, a message and the request.
package com.vivo.ad.model;

public class AdError {
    private final int errorCode;
    private final String errorMsg;
    private final String requestId;
    private final String materialsIds;

    public AdError(int errorCode, String errorMsg, String requestId, String materialsIds) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
        this.requestId = requestId;
        this.materialsIds = materialsIds;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
