/*
 * Reads an ad's animation settings from its JSON; a missing key gives false for the flag and an
 * empty string for the URL and colour.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/** The animation an ad's material plays. */
public class AnimationInfo extends JsonModel {

    public AnimationInfo(JSONObject json) {
        super(json);
    }

    public boolean isEnabled() {
        return json.optBoolean("enabled");
    }

    public String getUrl() {
        return str("url");
    }

    public String getBackgroundColor() {
        return str("backgroundColor");
    }
}
