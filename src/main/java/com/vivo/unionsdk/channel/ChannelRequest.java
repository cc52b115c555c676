/*
 * Sends an app id and package name to the server through HttpRequester and reports the verdict to
 * a ChannelResultListener as an int status with an optional message. The anonymous DataParser
 * turns the JSON reply into a ChannelResponse holding a code, a message and a valid flag. The
 * DataLoadCallback maps that response, or a load failure, onto the status codes 1, 0, -2 and -1.
 */
package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.channel.ChannelInfoManager.ChannelResultListener;
import com.vivo.unionsdk.network.DataLoadCallback;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.HttpRequester;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.network.ParsedData;
import com.vivo.unionsdk.utils.JsonParser;

import java.util.HashMap;

import com.vivo.unionsdk.utils.SdkStringDecoder2;

import org.json.JSONObject;

public class ChannelRequest {

    public static void requestData(String appId, String packageName,
            final ChannelResultListener listener) {
        HashMap<String, String> data = new HashMap<>();
        data.put(SdkStringDecoder2.decode(new byte[]{}, 26), packageName);
        data.put(SdkStringDecoder2.decode(new byte[]{}, 100), appId);
        DataLoadCallback callback = new DataLoadCallback() {
            @Override
            public void onDataLoadSucceeded(ParsedData parsedData) {
                // The cast relies on the parser below, which is passed to the same request and
                // always builds a ChannelResponse.
                ChannelResponse response = (ChannelResponse) parsedData;
                if (response.isSuccess()) {
                    // On success, a valid reply gives 1 and an invalid one gives 0, both with the
                    // server's message.
                    int result = response.isValid() ? 1 : 0;
                    listener.onResult(result, response.getMessage());
                } else {
                    // An unsuccessful reply shares -2 with a failed load that has a nonzero error
                    // code, but it still carries the message.
                    listener.onResult(-2, response.getMessage());
                }
            }

            @Override
            public void onDataLoadFailed(LoadError error) {
                // A nonzero error code gives -2; a null error or code 0 gives -1. No message is
                // available in either case.
                if (error != null && error.getErrorCode() != 0) {
                    listener.onResult(-2, null);
                } else {
                    listener.onResult(-1, null);
                }
            }
        };
        DataParser dataParser = new DataParser() {
            @Override
            public ParsedData parseData(JSONObject jsonObject) {
                ChannelResponse response = new ChannelResponse();
                response.setCode(JsonParser.getInt(jsonObject, SdkStringDecoder2.decode(new byte[]{}, 83)));
                response.setMessage(JsonParser.getString(jsonObject,
                        SdkStringDecoder2.decode(new byte[]{}, 30)));
                // booleanValue() unboxes the Boolean returned by JsonParser.getBoolean into the
                // response's primitive valid flag.
                response.setValid(
                        JsonParser.getBoolean(jsonObject, SdkStringDecoder2.decode(new byte[]{}, 37))
                                .booleanValue());
                return response;
            }
        };
        HttpRequester.request(SdkStringDecoder2.decode(new byte[]{}, 164), data, callback, dataParser);
    }
}
