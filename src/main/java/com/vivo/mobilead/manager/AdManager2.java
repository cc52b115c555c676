package com.vivo.mobilead.manager;

import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.model.AdData;

import org.json.JSONObject;

/** Makes the SDK's model of an ad from the server's JSON. */
public class AdManager2 {
    private static final AdManager2 INSTANCE = new AdManager2();

    public static AdManager2 getInstance() {
        return INSTANCE;
    }

    public AdData parseAdData(JSONObject json) {
        return json == null ? null : new AdData(new AdModel(json));
    }
}
