package ad.display;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

import ad.manager.AdManager2;
import ad.manager.AdResponseData;
import app.assets.secure.LogUtil;

/** Reads the ad layer's JSON messages and the ad config that the app keeps. */
public class RemoteConfigLoader {
    public static final String PREFS = "ad_config";
    public static final String KEY_SOURCES = "sources";
    public static final String KEY_PLATFORM = "platform";

    /** A JSON object as a flat map of strings; empty when the text is no JSON object. */
    public static HashMap<String, String> parseJsonToMap(String json) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (Exception e) {
            LogUtil.logWarn("RemoteConfigLoader", "not a JSON object: " + json);
        }
        return map;
    }

    /**
     * Reads the ad config that the config server last sent (kept in the app's prefs): the ad platform's
     * start settings and the ad sources of the game's positions.
     */
    public static void loadSettings() {
        SharedPreferences prefs = AdManager2.getInstance().getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        RemoteConfig.platform = prefs.getString(KEY_PLATFORM, "");
        try {
            RemoteConfig.sources = new JSONArray(prefs.getString(KEY_SOURCES, "[]"));
        } catch (Exception e) {
            LogUtil.logWarn("RemoteConfigLoader", "bad ad config: " + e.getMessage());
        }
    }

    /** Hands the platform settings to the dispatcher, which starts the platform and has the sources loaded. */
    public static void fetchKeyConfig() {
        AdResponseData response = new AdResponseData();
        if (response.parseResponse(RemoteConfig.platform)) {
            AdManager2.getInstance().loadResponse(response);
        }
    }
}
