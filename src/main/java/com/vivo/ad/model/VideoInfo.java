/*
 * Reads the ad video's URL, preview image URL and length from its JSON; a missing key gives an
 * empty string or zero.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/** The ad's video. */
public class VideoInfo extends JsonModel {

    public VideoInfo(JSONObject json) {
        super(json);
    }

    public String getVideoUrl() {
        return str("videoUrl");
    }

    public String getPreviewImageUrl() {
        return str("previewImageUrl");
    }

    /** Length in seconds. */
    public int getDuration() {
        return json.optInt("duration");
    }
}
