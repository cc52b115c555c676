package app.sdk.core.util.json;

import org.json.JSONObject;

/** Values of a JSON object that may be missing. */
public class JsonUtils {

    public static String optString(JSONObject json, String key, String defValue) {
        return json == null || json.isNull(key) ? defValue : json.optString(key, defValue);
    }

    public static int optInt(JSONObject json, String key, int defValue) {
        return json == null ? defValue : json.optInt(key, defValue);
    }
}
