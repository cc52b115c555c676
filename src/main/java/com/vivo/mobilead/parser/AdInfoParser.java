/*
 * Turns a response JSON object into one AdData. A code of 1 sends the nested object to
 * AdManager2's parseAdData. Any other code becomes a RequestException with a normalized code and a
 * message from ErrorMessages, which falls back to the response's own message. A null input returns
 * null without logging.
 */
package com.vivo.mobilead.parser;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.http.RequestException;
import com.vivo.mobilead.manager.AdManager2;
import com.vivo.mobilead.model.AdData;
import com.vivo.mobilead.unified.base.errors.ErrorMessages;
import com.vivo.mobilead.util.LogUtil;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

import org.json.JSONException;
import org.json.JSONObject;

public class AdInfoParser extends JsonParser2 {

    @Override
    public Object parse(JSONObject json) throws RequestException, JSONException {

        AdData data = null;

        if (json != null) {
            LogUtil.debug(StringDecoder2.decode(new byte[]{}, 178), StringDecoder2.decode(new byte[]{}, 33) + json);
            int code = JsonParserUtil.getInt(StringDecoder.decode(new byte[]{}, 216), json);
            String message = JsonParserUtil.getString(StringDecoder2.decode(new byte[]{}, 77), json);
            LogUtil.debug(StringDecoder2.decode(new byte[]{}, 204), StringDecoder2.decode(new byte[]{}, 135) + code + StringDecoder.decode(new byte[]{}, 202) + message);
            // Only code 1 counts as success; for example, code 0 throws instead of returning data.
            if (code == 1) {
                JSONObject adDataJson = JsonParserUtil.getObject(StringDecoder2.decode(new byte[]{}, 86), json);

                if (adDataJson == null) {
                    LogUtil.debug(StringDecoder.decode(new byte[]{}, 45), StringDecoder2.decode(new byte[]{}, 24));
                } else {
                    LogUtil.debug(StringDecoder.decode(new byte[]{}, 98), StringDecoder.decode(new byte[]{}, 184));
                }
                // Called even when the nested object is missing; the two log lines above differ
                // only in what they record.
                data = AdManager2.getInstance().parseAdData(adDataJson);
            } else {
                throw new RequestException(ErrorMessages.normalizeCodeA(code), ErrorMessages.getMessageOrDefault(code, message));
            }
        }

        return data;
    }

}
