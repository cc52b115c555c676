/*
 * Reads optional fields of a JSON object, answering null, 0 or false when the object is null or
 * the key is absent.
 */
package com.vivo.unionsdk.utils;

import org.json.JSONObject;

/** Reads fields of a server answer, with a default where a field is absent. */
public class JsonParser {
    public static String getString(JSONObject json, String key) {
        return json == null ? null : json.optString(key, null);
    }

    public static int getInt(JSONObject json, String key) {
        return json == null ? 0 : json.optInt(key);
    }

    public static long getLong(JSONObject json, String key) {
        return json == null ? 0L : json.optLong(key);
    }

    public static Boolean getBoolean(JSONObject json, String key) {
        // The result is never null even though the type is Boolean: a null object or an absent key
        // gives false.
        return json != null && json.optBoolean(key);
    }

    public static JSONObject getJSONObject(JSONObject json, String key) {
        return json == null ? null : json.optJSONObject(key);
    }
}
