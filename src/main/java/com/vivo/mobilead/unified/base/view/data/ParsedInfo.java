/*
 * Reads four values from a JSON object into private fields once, at construction. Only the link
 * and the extra object have getters, and toString prints all four.
 */
package com.vivo.mobilead.unified.base.view.data;

import com.vivo.ic.jsonparser.JsonParserUtil;

import stringguard.runtime.core.codec.decoder.AdStringDecoder;
import app.common.text.codec.decoder.StringDecoder;

import org.json.JSONObject;

public class ParsedInfo {
    private String name;
    private JSONObject extra;
    private String content;
    private String link;

    /**
     * Each value is fetched by a decoded key through JsonParserUtil. Nothing here checks whether a
     * key is present, so each field holds whatever the helper returns for it.
     */
    public ParsedInfo(JSONObject jsonObject) {
        this.name = JsonParserUtil.getString(AdStringDecoder.decode(new byte[]{}, 191), jsonObject);
        this.extra = JsonParserUtil.getObject(AdStringDecoder.decode(new byte[]{}, 140), jsonObject);
        this.content = JsonParserUtil.getString(AdStringDecoder.decode(new byte[]{}, 215), jsonObject);
        this.link = JsonParserUtil.getString(StringDecoder.decode(new byte[]{}, 225), jsonObject);
    }

    public String getLink() {
        return this.link;
    }

    public JSONObject getExtra() {
        return this.extra;
    }

    @Override
    public String toString() {
        // Quotes are placed around the name, link and content but not around the extra object,
        // which is appended through its own toString.
        return StringDecoder.decode(new byte[]{}, 49) + this.name + '\'' + StringDecoder.decode(new byte[]{}, 52) + this.extra + StringDecoder.decode(new byte[]{}, 212) + this.link + '\'' + AdStringDecoder.decode(new byte[]{}, 215) + this.content + "'}";
    }
}
