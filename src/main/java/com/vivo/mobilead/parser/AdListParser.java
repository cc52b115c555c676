/*
 * Turns a response JSON object into a list of AdModel, one per element of a nested array. The
 * category and subType given at construction are used only when the code is not 1. There, one
 * pairing also switches off ExitFloatController before the error is thrown.
 */
package com.vivo.mobilead.parser;

import com.vivo.ad.model.AdModel;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.http.RequestException;
import com.vivo.mobilead.unified.base.errors.ErrorMessages;
import com.vivo.mobilead.unified.exitFloat.ExitFloatController;
import com.vivo.mobilead.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdListParser extends JsonParser2 {

    /**
     * Read only by the failure check below, together with subType.
     */
    private int category;
    private int subType;

    public AdListParser(int category, int subType) {
        this.category = category;
        this.subType = subType;
    }

    @Override
    public Object parse(JSONObject json) throws RequestException, JSONException {
        if (json != null) {
            int code = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 248), json);
            String message = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 126), json);
            LogUtil.debug(StringDecoder.decode(new byte[]{}, 218), StringDecoder2.decode(new byte[]{}, 56) + code + StringDecoder2.decode(new byte[]{}, 170) + message);
            if (code == 1) {
                JSONArray array = JsonParserUtil.getJSONArray(StringDecoder2.decode(new byte[]{}, 39), json);

                List<Object> list = new ArrayList<>();

                // A success code with no array falls through to the final throw rather than
                // returning a list. An empty array returns an empty list.
                if (array != null) {

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject adDataJson = array.getJSONObject(i);
                        AdModel ad = new AdModel(adDataJson);
                        list.add(ad);
                    }
                    return list;
                }

            } else {
                // Only this code, with category 5 and subType 43, disables the exit float; other
                // failing codes just throw.
                if (code == 20240401 && category == 5 && subType == 43) {
                    ExitFloatController.getInstance().setEnabled(false);
                }
                throw new RequestException(ErrorMessages.normalizeCodeA(code), ErrorMessages.getMessageOrDefault(code, message));
            }
        }
        // Reached for a null json, or for a success response that lacks the array.
        throw new RequestException(402121, StringDecoder.decode(new byte[]{}, 234));
    }

}
