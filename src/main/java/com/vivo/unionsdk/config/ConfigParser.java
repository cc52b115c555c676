/*
 * Turns the server's config reply into a flat String map. It reads a string field nested inside
 * one object of the reply, parses that string as a second JSON object, and copies each key and its
 * value into a ParsedData that ConfigManager's callback stores.
 */
package com.vivo.unionsdk.config;

import android.content.Context;

import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.ParsedData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import com.vivo.unionsdk.utils.SdkStringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigParser extends DataParser {

    public ConfigParser(Context context) {
    }

    @Override
    public ParsedData parseData(JSONObject jsonObject) throws JSONException {
        // getJSONObject and getString throw JSONException when the key is missing, and parseData
        // passes that on to its caller.
        String data = jsonObject.getJSONObject(SdkStringDecoder2.decode(new byte[]{}, 13))
                .getString(SdkStringDecoder2.decode(new byte[]{}, 53));
        JSONObject configJSON = new JSONObject(data);
        Map<String, String> configs = new HashMap<>();
        Iterator<String> iterator = configJSON.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // org.json's getString coerces numbers and booleans to their string form, so every
            // value is stored as a String.
            configs.put(key, configJSON.getString(key));
        }
        ParsedData parsedData = new ParsedData();
        parsedData.setData(configs);
        return parsedData;
    }
}
