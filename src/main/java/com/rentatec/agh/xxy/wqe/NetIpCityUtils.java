package com.rentatec.agh.xxy.wqe;

import android.text.TextUtils;

import app.net.http.HttpApi;
import app.net.http.HttpClientManager;
import app.net.http.HttpResponse;
import app.assets.secure.LogUtil;
import app.assets.secure.PrefsStore2;
import app.text.codec.core.AdLogger.StringDecoder;
import app.text.codec.core.AdLogger.StringDecoder2;

import org.json.JSONObject;

public class NetIpCityUtils {
    public static String TAG = "NetIpCityUtils";
    public static NetIpCityUtils instance;

    public static NetIpCityUtils getInstance() {
        if (instance == null) {
            instance = new NetIpCityUtils();
        }
        return instance;
    }

    public void requestIpCity() {
        String state = PrefsStore2.getString(StringDecoder2.decode(new byte[]{}, 71), "");
        if (!TextUtils.isEmpty(state)) return;
        HttpClientManager httpClientManager = HttpClientManager.getInstance();
        HttpApi.ResponseCallback response = new HttpApi.ResponseCallback() {
            @Override
            public void onResult(HttpResponse httpResponse) {
                if (!TextUtils.isEmpty(httpResponse.getBody())) {
                    try {
                        JSONObject body = new JSONObject(httpResponse.getBody());
                        String cc = body.optString(StringDecoder.decode(new byte[]{}, 188));
                        String country = body.optString(StringDecoder.decode(new byte[]{}, 222));
                        String city = body.optString(StringDecoder2.decode(new byte[]{}, 230));
                        PrefsStore2.putString(StringDecoder2.decode(new byte[]{}, 91), country);
                        PrefsStore2.putString(StringDecoder.decode(new byte[]{}, 28), cc);
                        PrefsStore2.putString(StringDecoder2.decode(new byte[]{}, 176), city);
                        LogUtil.logMessage(TAG, StringDecoder2.decode(new byte[]{}, 63) + country + StringDecoder.decode(new byte[]{}, 201) + cc + StringDecoder.decode(new byte[]{}, 46) + city);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.logMessage(TAG, StringDecoder2.decode(new byte[]{}, 244) + e.getMessage());
                    }
                } else {
                    LogUtil.logInfoWithStack(TAG, StringDecoder.decode(new byte[]{}, 88));
                }
            }
        };
        httpClientManager.getAsync(StringDecoder.decode(new byte[]{}, 131), null, response, StringDecoder2.decode(new byte[]{}, 214));
    }

    public String getCity() {
        return PrefsStore2.getString(StringDecoder.decode(new byte[]{}, 197), "");

    }

    public String getIp() {
        return PrefsStore2.getString(StringDecoder.decode(new byte[]{}, 178), "");
    }
}
