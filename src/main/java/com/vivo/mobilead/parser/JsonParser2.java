/*
 * Base parser whose parseChecked turns a null JSON object into a RequestException and passes any
 * other object on to the subclass's parse.
 */
package com.vivo.mobilead.parser;

import com.vivo.mobilead.http.RequestException;

import app.common.text.codec.decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析json数据的基类, 自定义json的解析可以继承自该类
 */

public abstract class JsonParser2 extends ParserBase {


    @Override
    public Object parseChecked(JSONObject json) throws RequestException, JSONException {
        // Subclasses can therefore get null in parse only when it is called directly.
        if (json == null) {
            throw new RequestException(402123, StringDecoder.decode(new byte[]{}, 120));
        } else {
            return this.parse(json);
        }
    }
    /**
     * 具体解析方法，可以把json 数据解析成对象或者列表
     *
     * @param json 要解析的json数据
     * @return 解析结果
     * @throws RequestException
     * @throws JSONException
     */
    public abstract Object parse(JSONObject json) throws RequestException, JSONException;

}
