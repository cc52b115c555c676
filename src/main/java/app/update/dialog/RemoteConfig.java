package app.update.dialog;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The update offer from the config (JSON: url, version, desc, status): the apk's url, its version,
 * what's new, and the prompt (status 0 none, 1 forced, 2 optional); enabled while it downloads,
 * active once the apk is there.
 */
public class RemoteConfig {
    public String url;
    public String version;
    public String desc;
    public String status;
    public boolean enabled;
    public boolean active;

    public static RemoteConfig parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            RemoteConfig config = new RemoteConfig();
            config.url = object.optString("url");
            config.version = object.optString("version");
            config.desc = object.optString("desc");
            config.status = object.optString("status", "0");
            return config;
        } catch (JSONException e) {
            return null;
        }
    }

    public String getSecondaryValue() {
        return version;
    }

    public String getTertiaryValue() {
        return desc;
    }

    public String getQuaternaryValue() {
        return status;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
