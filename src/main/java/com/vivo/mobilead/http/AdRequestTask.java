/*
 * Builds the parameter map for an ad fetch when the task is constructed, and sends the request
 * later through call(). All device, screen and config values are therefore read when the task is
 * created, not when it runs. The constructor fills the map from the caller's arguments, from
 * entries chosen by adType, and from device and app state. It then wraps the map in an
 * EncryptedRequest whose AdListParser turns the reply into AdModel objects. call() sends that
 * request and reports the outcome both to the optional listener and as its return value.
 */
package com.vivo.mobilead.http;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.cache.DeviceIdProvider;
import com.vivo.ad.model.AdModel;
import com.vivo.ad.model.ScreenSize;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.manager.AdCacheManager;
import com.vivo.mobilead.manager.AdManager3;
import com.vivo.mobilead.manager.ConfigManager;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.parser.AdListParser;
import com.vivo.mobilead.util.AppInfo;
import com.vivo.mobilead.util.ClickReporter;
import com.vivo.mobilead.util.DeviceUtils;
import com.vivo.mobilead.util.IdentifierProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class AdRequestTask implements Callable<List<AdModel>> {

    private EncryptedRequest request;
    private ResponseListener listener;

    public AdRequestTask(String adsId, String source, int adType, int posType, int adNumber,
                         int layOut, int useTemplate, String trsId,
                         Map<String, String> urlParams, HashMap<String, String> stringHashMap,
                         ResponseListener listener, int clickType, int adCb,String channel,String token,int slotWidth,int slotHeight) {
        this.listener = listener;
        // Runs once per task at construction time, not when call() executes.
        ClickReporter.record(adType);
        Map<String, String> paramsMap = new HashMap<String, String>();

        paramsMap.put(StringDecoder.decode(new byte[]{}, 93), adsId);
        paramsMap.put(StringDecoder.decode(new byte[]{}, 250), channel);

        // Caller URL parameters are copied after the id and channel entries, so a matching key in
        // urlParams replaces them, and any later put with the same key replaces the caller's
        // value.
        if (urlParams != null) {
            paramsMap.putAll(urlParams);
        }

        // -1 means no callback value; any other number, including 0, is sent as text.
        if (adCb != -1) {
            paramsMap.put(StringDecoder.decode(new byte[]{}, 153),String.valueOf(adCb));
        }
        if(!TextUtils.isEmpty(token)) {
            paramsMap.put(StringDecoder.decode(new byte[]{}, 76),token);
        }

        // A zero width is left out, while the height entry below is always sent, even when it is
        // 0.
        if (slotWidth!=0) {
            paramsMap.put(StringDecoder2.decode(new byte[]{}, 131),String.valueOf(slotWidth));
        }
        paramsMap.put(StringDecoder2.decode(new byte[]{}, 12),String.valueOf(slotHeight));


        // A null or empty source becomes "", so the source entry added after the switch never
        // holds null.
        if (TextUtils.isEmpty(source)) {
            source = "";
        }

        // Exactly one branch runs: type 2 reads a stored int preference that defaults to 1, type 5
        // sends clickType, type 4 sends posType, and every other type sends the current click
        // status.
        switch (adType) {
            case 2:
                paramsMap.put(StringDecoder2.decode(new byte[]{}, 14), String.valueOf(ConfigManager.getPreferences().getInt(StringDecoder2.decode(new byte[]{}, 212), 1)));
                // 插插有source字符串
                paramsMap.put(StringDecoder.decode(new byte[]{}, 76), StringDecoder2.decode(new byte[]{}, 10));
                break;
            case 5:
                paramsMap.put(StringDecoder2.decode(new byte[]{}, 81), String.valueOf(clickType));
                break;
            case 4:
                paramsMap.put(StringDecoder.decode(new byte[]{}, 215), String.valueOf(posType));
                break;
            default:
                paramsMap.put(StringDecoder2.decode(new byte[]{}, 168), String.valueOf(ClickReporter.getStatus()));
                break;
        }

        paramsMap.put(StringDecoder2.decode(new byte[]{}, 224), String.valueOf(ClickReporter.getStatus()));
        paramsMap.put(StringDecoder2.decode(new byte[]{}, 205), String.valueOf(adNumber));
        paramsMap.put(StringDecoder.decode(new byte[]{}, 172), source);

        // The extra parameters are serialized to JSON and Base64-encoded into a single entry;
        // nothing is added when serialization yields an empty string.
        String parasMapAppend = HttpUtils.toJsonString(stringHashMap);
        if(!TextUtils.isEmpty(parasMapAppend)){
            String encodeResss = HttpUtils.base64Encode(parasMapAppend);
            paramsMap.put(StringDecoder2.decode(new byte[]{},104),encodeResss);
        }

        String reqid = AppInfo.getInstance().getRequestId();
        paramsMap.put(StringDecoder.decode(new byte[]{}, 20), reqid);

        // The identifier entry is sent only on vivo devices when identifiers are enabled in
        // AppInfo.
        if (SystemUtils.isVivoPhone() && AppInfo.getInstance().isIdentifierEnabled()) {
            String identifier = IdentifierProvider.getInstance().getIdentifier(adType);
            paramsMap.put(StringDecoder.decode(new byte[]{}, 38), identifier);
        }

        // 设置屏幕分辨率参数
        Context context = AdManager3.getInstance().getContext();
        // Without an app context, both the screen size and the device id entries are skipped, but
        // the request is still built.
        if (context != null) {
            ScreenSize screenSize = AdCacheManager.getInstance().getScreenSize(context);
            if (screenSize != null) {
                int width = screenSize.getWidth();
                int height = screenSize.getHeight();
                paramsMap.put(StringDecoder2.decode(new byte[]{}, 124), String.valueOf(width));
                paramsMap.put(StringDecoder2.decode(new byte[]{}, 247), String.valueOf(height));
            }

            if (SystemUtils.isVivoPhone()) {
                String param = DeviceIdProvider.getDeviceId(context);
                paramsMap.put(StringDecoder2.decode(new byte[]{}, 219), param);
            }
        }

        // Layout is sent only when exactly two ads of type 5 are requested; for example, adNumber
        // 3 with type 5 leaves it out.
        if (2 == adNumber && 5 == adType) {
            paramsMap.put(StringDecoder.decode(new byte[]{}, 176), String.valueOf(layOut));
        }

        String sdkVersion = AdManager3.getInstance().getSdkVersion();
        paramsMap.put(StringDecoder.decode(new byte[]{}, 162), sdkVersion);
        paramsMap.put(StringDecoder.decode(new byte[]{}, 124), String.valueOf(useTemplate));

        String payLoad = DeviceUtils.getPayload();
        paramsMap.put(StringDecoder2.decode(new byte[]{}, 226), payLoad);

        // The parser is bound to the same adType and clickType that chose the request entries, so
        // the reply is parsed for the same ad kind.
        request = new EncryptedRequest(2, Constants.AD_URL, paramsMap,
                null, new AdListParser(adType, clickType));
    }

    @Override
    public List<AdModel> call() throws Exception {
        // Each call wraps the stored request in a new HttpRequest.
        HttpRequest httpRequest = new HttpRequest(request);
        try {
            // The unchecked cast relies on AdListParser producing a List of AdModel, and the
            // listener receives the same list that is returned.
            List<AdModel> list = (List<AdModel>) httpRequest.doRequest();
            if (listener != null) {
                listener.onSuccess(list);
            }
            return list;
        } catch (RequestException e) {
            if (listener != null) {
                listener.onFailure(e.getCode(), e.getErrorMessage());
            }
            return null;
        }
    }
}
