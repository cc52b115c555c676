/*
 * Asks a server whether a newer plugin package exists and hands a usable answer to a
 * caller-supplied callback. requestUpdate gathers device, OS, network and SDK details, plus the
 * locally installed plugin version, into a parameter map. It passes that map to HttpRequester with
 * two anonymous helpers: a DataParser that turns the JSON reply into an UpdateResult, and a
 * DataLoadCallback that filters that result. The callback fires only for a reply that is newer
 * than the local plugin, not yet downloaded and marked available; every other outcome, including a
 * failed request, only writes a log line.
 */
package com.vivo.unionsdk.apkinstall;

import android.content.Context;
import android.os.Build;

import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.deviceinfo.ReportParamsBuilder;
import com.vivo.unionsdk.network.DataLoadCallback;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.HttpRequester;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.network.ParsedData;
import com.vivo.unionsdk.m.plugin.PluginManager;
import com.vivo.unionsdk.m.plugin.UpdateInfo;
import com.vivo.unionsdk.plugin.update.check.model.UpdateResult;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.NetworkUnit;

import java.util.HashMap;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

import org.json.JSONObject;

public class UpdateRequester {

    /**
     * Receives an UpdateResult only when requestUpdate has decided an update should be fetched; it
     * is never called on request failure or when the reply is rejected.
     */
    public interface UpdateCallback {
        void onResult(UpdateResult result);
    }

    public static void requestUpdate(final Context context, final UpdateCallback callback) {
        final HashMap<String, String> params = new HashMap<>();
        String channelId = ReportParamsBuilder.getInstance(context).getDeviceId();
        params.put(StringDecoder2.decode(new byte[]{}, 149), channelId);
        String brand = Device.getProductName();
        params.put(StringDecoder2.decode(new byte[]{}, 123), brand);
        params.put(StringDecoder2.decode(new byte[]{}, 94), StringDecoder.decode(new byte[]{}, 83));
        String osReleaseVersion = Build.VERSION.RELEASE;
        params.put(StringDecoder.decode(new byte[]{}, 200), osReleaseVersion);
        String osVersionCode = String.valueOf(Build.VERSION.SDK_INT);
        params.put(StringDecoder2.decode(new byte[]{}, 47), osVersionCode);
        //当前网络类型
        String networkType = NetworkUnit.getConnectionType(context);
        params.put(StringDecoder.decode(new byte[]{}, 113), networkType);
        String clientVersion = String.valueOf(CommandClient.SDK_VERSION);
        params.put(StringDecoder2.decode(new byte[]{}, 230), clientVersion);
        UpdateInfo localInfo = PluginManager.getInstance(context).getUpdateInfo();
        // With no local update info the reported version falls back to 0, so any server version
        // above 0 is treated as newer.
        String localPluginsVersion = String.valueOf(localInfo != null ? localInfo.versionCode : 0L);
        params.put(StringDecoder2.decode(new byte[]{}, 94), localPluginsVersion);
        final DataLoadCallback loadCallback = new DataLoadCallback() {
            @Override
            public void onDataLoadSucceeded(ParsedData data) {

                UpdateResult result = (UpdateResult) data;
                // Remote versions that are not newer are dropped: local 5 with remote 5 stops
                // here, while local 4 with remote 5 goes on to the md5 check.
                if (localInfo != null && localInfo.versionCode >= result.versionCode) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 81), StringDecoder2.decode(new byte[]{}, 181));
                } else if (PluginManager.getInstance(context).isUpdateDownloaded(result.md5)) {
                    LOG.d(StringDecoder.decode(new byte[]{}, 150), StringDecoder2.decode(new byte[]{}, 169) + result.md5);
                } else if (result.available) {
                    callback.onResult(result); //接口返回需要更新

                } else {
                    LOG.d(StringDecoder.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 55));
                }
            }

            @Override
            public void onDataLoadFailed(LoadError er) {
                LOG.e(StringDecoder2.decode(new byte[]{}, 189), StringDecoder2.decode(new byte[]{}, 207));
            }
        };

        DataParser parser = new DataParser() {
            @Override
            public ParsedData parseData(JSONObject jsonObject) {
                UpdateResult updateResult = new UpdateResult();
                // A missing body yields an UpdateResult with available false, and the success
                // callback only passes on results whose available flag is true.
                if (jsonObject == null) {
                    updateResult.available = false;
                    return updateResult;
                }
                updateResult.available = JsonParser.getBoolean(jsonObject, StringDecoder.decode(new byte[]{}, 224));

                updateResult.md5 = JsonParser.getString(jsonObject, StringDecoder.decode(new byte[]{}, 220));
                updateResult.versionCode = JsonParser.getInt(jsonObject, StringDecoder.decode(new byte[]{}, 181));
                updateResult.url = JsonParser.getString(jsonObject, StringDecoder.decode(new byte[]{}, 175));
                long size = JsonParser.getLong(jsonObject, StringDecoder2.decode(new byte[]{}, 71));
                updateResult.extra = JsonParser.getString(jsonObject, StringDecoder2.decode(new byte[]{}, 47));
                return updateResult;
            }
        };

        // The parser's output is what onDataLoadSucceeded later casts to UpdateResult, so the
        // parser and the callback must stay in step.
        HttpRequester.request(StringDecoder.decode(new byte[]{}, 76), params, loadCallback, parser);

    }
}
