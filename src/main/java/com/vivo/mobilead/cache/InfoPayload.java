/*
 * Collects an app id, user id, channel and extra info, and serializes them into a new JSONObject
 * under decoded key names. Channel and extra info default to "", while app id and user id start as
 * null until their setters run. toJson builds a fresh object on each call, so later setter calls
 * do not change JSON already returned.
 */
package com.vivo.mobilead.cache;

import com.vivo.mobilead.util.LogUtil;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

import org.json.JSONObject;

public class InfoPayload {

    private String ifHasMedia = "";

    private String appId;
    private String userId;
    private String outerField = "";


    public void setChannel(String channel) {
        this.ifHasMedia = channel;
    }

    public void setExtraInfo(String extraInfo) {
        this.outerField = extraInfo;
    }

    public InfoPayload() {
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public JSONObject toJson() {
        try {
            JSONObject info = new JSONObject();
            // JSONObject.put with a null value removes the key, so an unset app id or user id is
            // left out of the JSON instead of written as null.
            info.put(StringDecoder.decode(new byte[]{}, 64), appId);
            info.put(StringDecoder2.decode(new byte[]{}, 126), userId);
            info.put(StringDecoder2.decode(new byte[]{}, 12), ifHasMedia);
            info.put(StringDecoder2.decode(new byte[]{}, 80), outerField);
            return info;
        } catch (Exception e) {
            String contenet = StringDecoder2.decode(new byte[]{}, 156) + e;
            LogUtil.error(StringDecoder.decode(new byte[]{}, 156), contenet);
        }

        // Reached only after an exception has been logged, so callers must handle a null result.
        return null;
    }
}
