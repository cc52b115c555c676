package com.vivo.ad.model;

import org.json.JSONObject;

/** The ad's material: its app name, animation and how often it was shown. */
public class AdMaterial extends JsonModel {

    public AdMaterial(JSONObject json) {
        super(json);
    }

    public AnimationInfo getAnimationInfo() {
        JSONObject animation = obj("animation");
        return animation == null ? null : new AnimationInfo(animation);
    }

    public String getAppName() {
        return str("appName");
    }

    /** How often it has been shown. */
    public int getCount() {
        return json.optInt("count");
    }

    public boolean isUnlimited() {
        return !json.has("limit");
    }
}
