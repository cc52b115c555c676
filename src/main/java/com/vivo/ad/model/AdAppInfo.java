package com.vivo.ad.model;

import org.json.JSONObject;

/** The app an ad advertises. */
public class AdAppInfo extends JsonModel {

    public AdAppInfo(JSONObject json) {
        super(json);
    }

    public String getPackageName() {
        return str("packageName");
    }

    public String getAppName() {
        return str("appName");
    }

    public String getIconUrl() {
        return str("iconUrl");
    }

    public String getDownloadUrl() {
        return str("downloadUrl");
    }

    /** Size of the app's file in KB. */
    public long getFileSize() {
        return json.optLong("fileSize");
    }

    public long getSize() {
        return getFileSize();
    }

    public String getDescription() {
        return str("description");
    }

    public String getDeveloper() {
        return str("developer");
    }

    public String getVersionName() {
        return str("versionName");
    }

    public String getDownloadCount() {
        return str("downloadCount");
    }

    public String getRatingCount() {
        return str("ratingCount");
    }

    public float getScore() {
        return (float) json.optDouble("score", 0);
    }

    /** 1 for an app that is downloaded, else a page or deep link. */
    public int getAppType() {
        return json.optInt("appType");
    }

    /** 0 for a plain end card background, else the ad's picture blurred. */
    public int getBackgroundStyle() {
        return json.optInt("backgroundStyle");
    }
}
