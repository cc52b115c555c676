/*
 * Builds its optional sub-models once, in the constructor, from nested JSON objects. A sub-model
 * is null when its object is absent. Scalar getters read the JSON on each call, giving 0, false or
 * "" for missing keys. The render time, show time and rendered flag are kept in fields set by
 * callers and are never written to the JSON.
 */
package com.vivo.ad.model;

import org.json.JSONObject;

/** One ad as the ad server sent it, with when it was rendered and shown. */
public class AdModel extends JsonModel {
    private final AdConfig adConfig;
    private final AdAppInfo appInfo;
    private final AdMaterial material;
    private final VideoInfo videoInfo;
    private final AdMediaInfo mediaInfo;
    private long renderTime;
    private long showTime;
    private boolean rendered;

    /**
     * Each sub-model getter can return null, so callers must check before use.
     */
    public AdModel(JSONObject json) {
        super(json);
        JSONObject config = obj("adConfig");
        adConfig = config == null ? null : new AdConfig(config);
        JSONObject app = obj("appInfo");
        appInfo = app == null ? null : new AdAppInfo(app);
        JSONObject materialJson = obj("material");
        material = materialJson == null ? null : new AdMaterial(materialJson);
        JSONObject video = obj("video");
        videoInfo = video == null ? null : new VideoInfo(video);
        JSONObject media = obj("media");
        mediaInfo = media == null ? null : new AdMediaInfo(media);
    }

    public String getPositionId() {
        return str("positionId");
    }

    public String getRequestId() {
        return str("requestId");
    }

    public String getAdToken() {
        return str("adToken");
    }

    public int getAdType() {
        return json.optInt("adType");
    }

    public int getAdStyle() {
        return json.optInt("adStyle");
    }

    public int getMaterialType() {
        return json.optInt("materialType");
    }

    public int getInteractMode() {
        return json.optInt("interactMode");
    }

    public String getTitle() {
        return str("title");
    }

    public String getDesc() {
        return str("desc");
    }

    public String getIconUrl() {
        return str("iconUrl");
    }

    public String getBackgroundUrl() {
        return str("backgroundUrl");
    }

    /** The page a click opens directly. */
    public String getLinkUrl() {
        return str("linkUrl");
    }

    public boolean isDirectJump() {
        return json.optBoolean("directJump");
    }

    public String getClickAreaConfig() {
        return str("clickArea");
    }

    /** Whether its images are fetched when shown rather than before. */
    public boolean shouldLoadImageAsync() {
        return json.optBoolean("loadImageAsync");
    }

    /**
     * Guards the null appInfo case, returning "" instead.
     */
    public String getAppPackage() {
        return appInfo == null ? "" : appInfo.getPackageName();
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public AdAppInfo getAppInfo() {
        return appInfo;
    }

    public AdMaterial getMaterial() {
        return material;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public AdMediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public void setRenderTime(long renderTime) {
        this.renderTime = renderTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }

    /**
     * Changes only this object's field, not the underlying JSON.
     */
    public void setRendered(boolean rendered) {
        this.rendered = rendered;
    }
}
