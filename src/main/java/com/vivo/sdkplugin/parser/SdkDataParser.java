/*
 * Builds a ResponseData from a server response by reading one nested JSON object and copying six
 * fields from it through JsonParser lookups. Each key comes from a StringDecoder or StringDecoder2
 * call. The ResponseData is returned even when the nested object is absent.
 */
package com.vivo.sdkplugin.parser;

import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.ParsedData;
import com.vivo.unionsdk.utils.JsonParser;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

import org.json.JSONObject;

/**
 * SDK下行数据解析
 */
public class SdkDataParser extends DataParser {
    @Override
    public ParsedData parseData(JSONObject data) {
        ResponseData response = new ResponseData();
        // The nested object is looked up under a decoded key. When it is missing, every setter
        // below is skipped and the caller gets a ResponseData with nothing set on it.
        JSONObject content = JsonParser.getJSONObject(data,
                StringDecoder.decode(new byte[]{}, 73));
        if (null != content) {
            int code = JsonParser.getInt(content,
                    StringDecoder2.decode(new byte[]{}, 165));
            response.setCode(code);
            String msg =
                    JsonParser.getString(content, StringDecoder.decode(new byte[]{}, 112));
            response.setMessage(msg);
            int status = JsonParser.getInt(content,
                    StringDecoder2.decode(new byte[]{}, 44));
            response.setStatus(status);
            String token = JsonParser.getString(content, StringDecoder.decode(new byte[]{}, 211));
            response.setToken(token);
            String userId =
                    JsonParser.getString(content, StringDecoder2.decode(new byte[]{}, 164));
            response.setUserId(userId);
            int level = JsonParser.getInt(content, StringDecoder.decode(new byte[]{}, 255));
            response.setLevel(level);

            // retry is read like the other int fields, so the value stored for an absent key is
            // whatever JsonParser.getInt returns in that case.
            int retry = JsonParser.getInt(content, StringDecoder2.decode(new byte[]{}, 128));
            response.setRetry(retry);
        }
        return response;
    }
}
