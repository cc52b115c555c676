package com.vivo.mobilead.model;

import com.vivo.ad.model.AdModel;

/** The ad the server answered a request with. */
public class AdData {
    private final AdModel adModel;

    public AdData(AdModel adModel) {
        this.adModel = adModel;
    }

    public AdModel getAdModel() {
        return adModel;
    }
}
