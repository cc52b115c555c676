/*
 * Reads the image url string from the ad's media JSON object.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/** The ad's image. */
public class AdMediaInfo extends JsonModel {

    public AdMediaInfo(JSONObject json) {
        super(json);
    }

    public String getImageUrl() {
        return str("imageUrl");
    }
}
