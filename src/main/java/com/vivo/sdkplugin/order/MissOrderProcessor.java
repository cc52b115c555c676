/*
 * Fetches the orders the server reports as unfinished and hands them to the app, then posts
 * transaction numbers back. fetchOrders sends device, package and account details and passes the
 * returned array to processOrders. processOrders builds OrderResultInfo objects, records a
 * statistics event, replaces the cached transaction numbers and calls the event handler.
 * hasCachedTransNo reads that shared cache later. sendCompleteOrder and queryOrders go through
 * CommandClient rather than direct HTTP, and reportOrders posts numbers to the server.
 */
package com.vivo.sdkplugin.order;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.sdkplugin.registry.PluginInfo;
import com.vivo.unionsdk.ResourceLookup;
import com.vivo.unionsdk.auth.AccountLoginManager;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.QueryOrderCommand;
import com.vivo.unionsdk.cmd.SendCompleteOrderCommand;
import com.vivo.unionsdk.deviceinfo.ReportParamsBuilder;
import com.vivo.unionsdk.deviceinfo.ReportHelper;
import com.vivo.unionsdk.network.DataLoadCallback;
import com.vivo.unionsdk.network.DataParser;
import com.vivo.unionsdk.network.HttpRequester;
import com.vivo.unionsdk.network.LoadError;
import com.vivo.unionsdk.network.ParsedData;
import com.vivo.unionsdk.open.MissOrderEventHandler;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.url.WebCookieHelper;
import com.vivo.unionsdk.utils.Device;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MissOrderProcessor {
    private Context context;
    private MissOrderEventHandler eventHandler;

    /**
     * Holds the transaction numbers from the most recent non-empty batch that processOrders
     * handled. Only cacheTransNos writes it, and hasCachedTransNo reads it.
     */
    private final List<String> cachedTransNos = new ArrayList<>();

    /**
     * Joins transaction numbers into one string for a request, with the decoded separator placed
     * between entries. Returns null for a null or empty list. Returns an empty string when every
     * entry looked at is empty, which each caller treats as nothing to send.
     */
    private String joinTransNos(List<String> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        // Looks at no more than the first 100 entries, so any later entries are dropped without
        // notice.
        int size = Math.min(list.size(), 100);
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < size; i++) {
            // Empty entries are skipped, and the separator goes in only before a second or later
            // kept entry. For example, ["a", "", "b"] becomes "a", the separator, then "b", with
            // no leading or doubled separator.
            if (!TextUtils.isEmpty(list.get(i))) {
                if (stringBuffer.length() > 0) {
                    stringBuffer.append(StringDecoder.decode(new byte[]{}, 38));
                }
                stringBuffer.append(list.get(i));
            }
        }
        return stringBuffer.toString();
    }

    public MissOrderProcessor(Context context, MissOrderEventHandler eventHandler) {
        this.context = context;
        this.eventHandler = eventHandler;
    }

    /**
     * Returns true when at least one given number is also in the cache. An empty cache or an empty
     * input gives false, and an exception from the comparison is logged and also gives false.
     */
    public boolean hasCachedTransNo(List<String> transNoList) {
        if (cachedTransNos.size() == 0 || transNoList == null || transNoList.size() == 0) {
            return false;
        }
        boolean isDisjoint;
        try {
            isDisjoint = Collections.disjoint(transNoList, cachedTransNos);
        } catch (Exception e) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 116),
                    StringDecoder.decode(new byte[]{}, 173), e);
            return false;
        }
        return !isDisjoint;
    }

    /**
     * A null list, or one whose entries are all empty, sends no command.
     */
    public void sendCompleteOrder(List<String> list) {
        String params = joinTransNos(list);
        if (!TextUtils.isEmpty(params)) {
            //上报服务器已完成订单表现
            SendCompleteOrderCommand command = new SendCompleteOrderCommand();
            command.setParams(params);
            CommandClient.getInstance().sendCommandToServer(
                    context.getPackageName(), command);
        }
    }

    /**
     * Replaces the whole cache rather than adding to it. A null list leaves the cache as it is,
     * while an empty list clears it.
     */
    public void cacheTransNos(List<String> list) {
        try {
            if (list != null) {
                cachedTransNos.clear();
                cachedTransNos.addAll(list);
            }
        } catch (Exception e) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 227),
                    StringDecoder2.decode(new byte[]{}, 158), e);
        }
    }

    /**
     * Posts the joined numbers with device and package details and the request source. Nothing is
     * sent when the joined string is empty.
     */
    public void reportOrders(List<String> list, String requestSource) {
        String transNoList = joinTransNos(list);
        if (TextUtils.isEmpty(transNoList)) {
            return;
        }
        HashMap<String, String> postParams = new HashMap<>();
        ReportParamsBuilder.addIdentifiers(postParams, context);
        String pkgversion = Helpers.formatPackageVersion(context);
        postParams.put(StringDecoder.decode(new byte[]{}, 51), pkgversion);
        postParams.put(StringDecoder2.decode(new byte[]{}, 64),
                StringDecoder.decode(new byte[]{}, 112));
        String packageName = context.getPackageName();
        postParams.put(StringDecoder.decode(new byte[]{}, 28), packageName);
        // The IMEI is added only below Android 10 (API 29), so on newer devices the request goes
        // out without that field.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String imei = Device.getImei(context);
            postParams.put(StringDecoder.decode(new byte[]{}, 145), imei);
        }
        String model = Device.getProductName();
        postParams.put(StringDecoder.decode(new byte[]{}, 6), model);
        //上报订单号
        postParams.put(StringDecoder.decode(new byte[]{}, 32), transNoList);
        // Takes the user name from the session cookie for the configured domain. If no session is
        // found, the user field is left out.
        PluginInfo loginInfo = WebCookieHelper.parseSessionInfo(ResourceLookup.cookieDomain);
        if (loginInfo != null) {
            String userName = loginInfo.resolveKey();
            postParams.put(StringDecoder2.decode(new byte[]{}, 67), userName);
        }
        postParams.put(StringDecoder2.decode(new byte[]{}, 199), requestSource);
        // Only the outcome is logged. The parser ignores the response body, so the result has no
        // effect on the cache or the handler.
        HttpRequester.request(
                ResourceLookup.reportOrdersUrl, postParams, new DataLoadCallback() {
                    @Override
                    public void onDataLoadFailed(LoadError error) {
                        LOG.d(StringDecoder.decode(new byte[]{}, 104),
                                StringDecoder.decode(new byte[]{}, 222));
                    }

                    @Override
                    public void onDataLoadSucceeded(ParsedData data) {
                        LOG.d(StringDecoder.decode(new byte[]{}, 225),
                                StringDecoder.decode(new byte[]{}, 37));
                    }
                }, new DataParser() {
                    @Override
                    public ParsedData parseData(JSONObject json) {
                        return new ParsedData();
                    }
                });
    }

    public void queryOrders() {
        //查询未完成订单
        QueryOrderCommand command = new QueryOrderCommand();
        CommandClient.getInstance().sendCommandToServer(
                context.getPackageName(), command);
    }

    /**
     * Builds the same kind of device and package parameters as reportOrders and posts them to the
     * fetch URL. The reply is handled inside the parser below.
     */
    public void fetchOrders(String reportPhase, String requestSource) {
        HashMap<String, String> postParams = new HashMap<>();
        ReportParamsBuilder.addIdentifiers(postParams, context);
        String pkgVersion = Helpers.formatPackageVersion(context);
        postParams.put(StringDecoder.decode(new byte[]{}, 132), pkgVersion);
        postParams.put(StringDecoder.decode(new byte[]{}, 47),
                StringDecoder.decode(new byte[]{}, 60));
        String packageName = context.getPackageName();
        postParams.put(StringDecoder.decode(new byte[]{}, 216), packageName);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            String imei = Device.getImei(context);
            postParams.put(StringDecoder.decode(new byte[]{}, 59), imei);
        }
        String model = Device.getProductName();
        postParams.put(StringDecoder2.decode(new byte[]{}, 207), model);
        // Unlike reportOrders, the user name comes from the account login manager here, not from
        // the cookie.
        PluginInfo loginInfo = AccountLoginManager.getInstance().getLoginInfo();
        if (loginInfo != null) {
            String userName = loginInfo.resolveKey();
            postParams.put(StringDecoder.decode(new byte[]{}, 119), userName);
        }
        postParams.put(StringDecoder2.decode(new byte[]{}, 134), requestSource);
        HttpRequester.request(
                ResourceLookup.fetchOrdersUrl, postParams, new DataLoadCallback() {
                    @Override
                    public void onDataLoadFailed(LoadError error) {
                        LOG.d(StringDecoder.decode(new byte[]{}, 71),
                                StringDecoder2.decode(new byte[]{}, 97));
                    }

                    @Override
                    public void onDataLoadSucceeded(ParsedData data) {
                        LOG.d(StringDecoder.decode(new byte[]{}, 147),
                                StringDecoder2.decode(new byte[]{}, 237));
                    }
                }, new DataParser() {
                    @Override
                    public ParsedData parseData(JSONObject json) throws JSONException {
                        // getJSONArray throws JSONException when the key is missing, so the
                        // request fails before processOrders runs.
                        JSONArray jsonArray = json.getJSONArray(StringDecoder.decode(new byte[]{}, 8));
                        if (jsonArray != null) {
                            processOrders(jsonArray.toString());
                        } else {
                            LOG.e(StringDecoder2.decode(new byte[]{}, 67),
                                    StringDecoder.decode(new byte[]{}, 217));
                        }
                        // The orders have already been delivered through processOrders, so the
                        // parser returns no data and the success callback only writes a log line.
                        return null;
                    }
                });
    }

    /**
     * 未完成订单回调
     */
    public void processOrders(String orders) {
        if (TextUtils.isEmpty(orders)) {
            return;
        }
        // When no handler is set, the string is not parsed at all and the cache stays as it was.
        if (eventHandler != null) {
            try {
                List<OrderResultInfo> result = new ArrayList<>();
                List<String> transNoList = new ArrayList<>();
                JSONArray jsonArray = new JSONArray(orders);
                StringBuilder statsBuilder = new StringBuilder();
                for (int i = 0; i < jsonArray.length(); ++i) {
                    // Each element must be an object with both order fields. A missing key throws
                    // JSONException, which skips the rest of the batch: no event is recorded,
                    // nothing is cached and the handler is not called.
                    JSONObject o = (JSONObject) jsonArray.get(i);
                    OrderResultInfo orderResultInfo = new OrderResultInfo.Builder().
                            cpOrderNumber(o.getString(StringDecoder.decode(new byte[]{}, 49))).
                            transNo(o.getString(StringDecoder.decode(new byte[]{}, 51))).build();
                    result.add(orderResultInfo);

                    // Collects the transaction numbers so they can replace the cache once the
                    // whole array has parsed.
                    transNoList.add(orderResultInfo.getTransNo());

                    //拼接订单号字符串
                    statsBuilder.append(o.getString(StringDecoder2.decode(new byte[]{}, 240)));
                    // The separator is added only between items. For three orders the statistics
                    // string is item one, separator, item two, separator, item three, with none
                    // after the last.
                    if (i < jsonArray.length() - 1) {
                        statsBuilder.append(StringDecoder.decode(new byte[]{}, 7));
                    }

                }
                // An empty array reports no event and keeps the previous cache.
                if (!result.isEmpty()) {
                    //事件统计上报：未完成订单
                    ReportHelper.reportEvent(context, StringDecoder.decode(new byte[]{}, 102),
                            new String[]{statsBuilder.toString()});
                    //cache
                    cacheTransNos(transNoList);
                    //回调未完成订单
                    eventHandler.process(result);
                }
            } catch (JSONException e) {
                String error = e.getMessage();
                LOG.e(StringDecoder.decode(new byte[]{}, 190), error);
            }
        }
    }
}
