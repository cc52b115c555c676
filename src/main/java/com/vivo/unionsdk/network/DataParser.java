package com.vivo.unionsdk.network;

import org.json.JSONException;
import org.json.JSONObject;

/** Turns a server answer into its data. */
public abstract class DataParser {
    public abstract ParsedData parseData(JSONObject json) throws JSONException;

    /** Whether the answer is parsed whatever its result code. */
    public boolean ignorResultCodeCheck() {
        return false;
    }
}
