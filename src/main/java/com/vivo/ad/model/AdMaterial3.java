/*
 * Reads the rectangle's JSON values on each call and multiplies them by the current scale factor.
 * The default factor of 1 returns raw template values, and missing keys read as 0.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/** The clickable rectangle of an interactive ad's animation, in template pixels scaled to the screen. */
public class AdMaterial3 extends JsonModel {
    private float scaleFactor = 1f;

    public AdMaterial3(JSONObject json) {
        super(json);
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    /**
     * With left 100 and factor 1.5 this returns 150; changing the factor alters later reads but
     * never the JSON.
     */
    public float getLeft() {
        return (float) json.optDouble("left", 0) * scaleFactor;
    }

    public float getTop() {
        return (float) json.optDouble("top", 0) * scaleFactor;
    }

    public float getWidth() {
        return (float) json.optDouble("width", 0) * scaleFactor;
    }

    public float getHeight() {
        return (float) json.optDouble("height", 0) * scaleFactor;
    }

    public String getTrackingId() {
        return str("trackingId");
    }
}
