package com.vivo.mobilead.parser;

import com.vivo.mobilead.http.RequestException;

import org.json.JSONException;
import org.json.JSONObject;

/** Makes a server answer's JSON into the SDK's objects. */
public abstract class ParserBase {

    public abstract Object parseChecked(JSONObject json) throws RequestException, JSONException;
}
