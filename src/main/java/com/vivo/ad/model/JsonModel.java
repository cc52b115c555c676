package com.vivo.ad.model;

import org.json.JSONObject;

/** A part of the ad server's answer, read from its JSON by key. */
public abstract class JsonModel {
    protected final JSONObject json;

    protected JsonModel(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    protected String str(String key) {
        return json.optString(key, "");
    }

    protected JSONObject obj(String key) {
        return json.optJSONObject(key);
    }
}
