/*
 * An immutable record of one SDK ad: its placement id, cached value, status and result code,
 * exactly as passed to the constructor. Nothing here checks or interprets the values, and there
 * are no setters.
 */
package ads.sdk.core.impl.base.model;

/** An ad of the SDK: its placement, cached value, status and result code. */
public class AdInfo {
    private final String placementId;
    private final String cacheValue;
    private final int status;
    private final int resultCode;

    public AdInfo(String placementId, String cacheValue, int status, int resultCode) {
        this.placementId = placementId;
        this.cacheValue = cacheValue;
        this.status = status;
        this.resultCode = resultCode;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getCacheValue() {
        return cacheValue;
    }

    public int getStatus() {
        return status;
    }

    public int getResultCode() {
        return resultCode;
    }
}
