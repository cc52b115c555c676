/*
 * Adds the OAID and an extra id to the identifiers of its base type, and passes the vaid up to the
 * base constructor. Both of its own fields are fixed once the object is built.
 */
package com.vivo.unionsdk.config;

import com.vivo.unionsdk.open.IdInfo;

/** Device identifiers with the OAID. */
public class OaidIdInfo extends IdInfo {
    private final String oaid;
    private final String extraId;

    public OaidIdInfo(String oaid, String vaid, String extraId) {
        super(vaid);
        this.oaid = oaid;
        this.extraId = extraId;
    }

    public String getOaid() {
        return oaid;
    }

    public String getExtraId() {
        return extraId;
    }
}
