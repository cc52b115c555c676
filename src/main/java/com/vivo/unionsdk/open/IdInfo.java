package com.vivo.unionsdk.open;

/** The device's advertising-free identifier, when the device has a provider for it. */
public class IdInfo {
    private final String vaid;

    public IdInfo(String vaid) {
        this.vaid = vaid;
    }

    public String getVaid() {
        return vaid;
    }
}
