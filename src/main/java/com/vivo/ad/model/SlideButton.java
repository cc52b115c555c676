package com.vivo.ad.model;

import org.json.JSONObject;

/** A button of the slide-to-close dialog, shown after its time in seconds. */
public class SlideButton extends JsonModel {

    public SlideButton(JSONObject json) {
        super(json);
    }

    public int getTime() {
        return json.optInt("time");
    }
}
