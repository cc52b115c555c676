/*
 * Holds three strings for the web pay page, set once in the constructor and read back through
 * getters; none is checked, so a null passes through unchanged.
 */
package com.vivo.unionsdk.pay;

/** The account's order parameters that the web pay page takes. */
public class OrderParams {
    private final String requestId;
    private final String slotId;
    private final String pkgName;

    public OrderParams(String requestId, String slotId, String pkgName) {
        this.requestId = requestId;
        this.slotId = slotId;
        this.pkgName = pkgName;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getPkgName() {
        return pkgName;
    }
}
