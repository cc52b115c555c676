/*
 * Connects a Unity game to the AdManager2 singleton in both directions. Most public methods are
 * entry points that Unity calls; each forwards its arguments to AdManager2, either directly or
 * wrapped in a Runnable handed to UiHandler.post. Results come back as CodedArgs, JsonRecord or
 * String events on the default EventBus. The main-thread subscribers here turn those events into
 * UnityPlayer.UnitySendMessage calls, each with a decoded target object, a method name and a
 * delimited or JSON string payload. onCreate registers with EventBus and then runs init(), which
 * stores the manager and makes it observe gameLifecycle's Lifecycle; onDestroy unregisters, and
 * most lifecycle callbacks are also passed to gameLifecycle. Successful payment results are kept
 * in three lists that Unity can read back and clear one entry at a time.
 */
package com.game.bridge;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.android.hgj.entry.IStart;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import sdk.core.base.common.display.DensityUtil2;
import app.assets.secure.LogUtil;
import app.assets.secure.StringCodec;
import app.assets.secure.UiHandler;
import sdk.core.base.common.window.WindowRegistry;
import sdk.core.base.common.window.box.BoxCallback;
import sdk.core.base.common.window.view.FloatingDialog;
import sdk.core.base.common.window.view.FloatingWindow;
import app.config.proxy.ConfigProxy;
import sdk.core.base.config.remote.RemoteConfig;
import app.launch.ActivityLifecycleHelper;
import app.launch.AdManager2;
import app.launch.CodedArgs;
import app.launch.GameServer;
import app.launch.JsonRecord;
import app.ads.banner.ActivityHolder;
import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnityBridgeActivity extends UnityPlayerActivity implements LifecycleOwner, IStart {
    /**
     * Set only by init() during onCreate, so it is null before then; onKeyDown, onKeyUp, onPause,
     * onResume and isExistModule read this field rather than AdManager2.getInstance(), and would
     * throw if called earlier.
     */
    public AdManager2 gameManager;
    /**
     * Created with the activity at construction time, so getLifecycle() never returns from a null
     * helper; every forwarded lifecycle callback and the Lifecycle that AdManager2 observes come
     * from this one object.
     */
    public ActivityLifecycleHelper gameLifecycle = new ActivityLifecycleHelper(this);
    /**
     * Log tag shared by this class's own log calls, including those made from the overlay click
     * listener and the exit callback.
     */
    private String TAG = StringDecoder2.decode(new byte[]{}, 76);
    /**
     * Numeric amounts from successful payment results, appended by PayResultCallUnity, copied out
     * by GetPayList and removed one entry at a time by ClearPayList; duplicates are kept, so two
     * equal payments give two entries.
     */
    public ArrayList<Integer> payList = new ArrayList<>();
    /**
     * Entries of the form order, separator, amount, appended on each successful payment result;
     * ClearTradeIdList removes them by substring match and GetLostTradeIdList returns them.
     */
    public ArrayList<String> tradeList = new ArrayList<>();
    /**
     * Like tradeList, but each entry also carries the third payment field after a second
     * separator; read by GetLostTradeInfoList and pruned by ClearTradeInfoList.
     */
    public ArrayList<String> tradeInfoList = new ArrayList<>();
    /**
     * Time in milliseconds of the first tap in the current tap sequence on the overlay added by
     * test(); zero means no sequence has started.
     */
    private long clickStartTime;
    /**
     * Number of taps counted on that overlay since clickStartTime; reset to 0 after a fifth tap
     * and to 1 when a tap starts a new sequence.
     */
    private int clickTime;

    /**
     * Static, so Unity can call it without holding this activity; it goes through
     * AdManager2.getInstance() and therefore needs no field of this class.
     */
    public static void contentLayoutMoveUp() {
        AdManager2.getInstance().contentLayoutMoveUp();
    }


    /**
     * Sends a permission result to Unity as one JSON object built from the request code, the
     * result code from onRequestPermissionsResult (0 to 3) and an array with one object per
     * permission. permissions and grantResults are read by the same index, so grantResults must be
     * at least as long; any exception, including a JSON error on one item, is caught below and
     * then nothing at all is sent for the batch.
     */
    private void requestPermissionsCallUnity(int request, String[] permissions, int[] grantResults, int code) {
        try {
            JSONObject json = new JSONObject();
            JSONArray data = new JSONArray();
            for (int i = 0; i < permissions.length; i++) {
                // Each item is built as JSON text by joining decoded fragments around the
                // permission name and its result, then parsed back; a permission name containing a
                // quote or backslash would make the text invalid and abort the whole call.
                String item =
                        StringDecoder2.decode(new byte[]{}, 77)
                                + permissions[i]
                                + StringDecoder.decode(new byte[]{}, 149)
                                + grantResults[i]
                                + StringDecoder.decode(new byte[]{}, 208);
                JSONObject obj = new JSONObject(item);
                data.put(obj);
            }
            // The object carries three fields: the Android request code, the computed result code
            // and the per-permission array, each under its own decoded key.
            json.put(StringDecoder.decode(new byte[]{}, 91), request);
            json.put(StringDecoder2.decode(new byte[]{}, 203), code);
            json.put(StringDecoder2.decode(new byte[]{}, 185), data);
            LogUtil.logMessage(
                    TAG, StringDecoder.decode(new byte[]{}, 144)
                            + json.toString());
            // UnitySendMessage takes a GameObject name, a method name on it and a single string
            // argument, so the JSON is sent as text for the Unity side to parse.
            UnityPlayer.UnitySendMessage(
                    StringDecoder2.decode(new byte[]{}, 226), StringDecoder2.decode(new byte[]{}, 45), json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards an ad-click notification to Unity with only the ad name as the message; adevent
     * calls this for JsonRecord events of type 0.
     */
    public void AdClickedCall(String name) {
        UnityPlayer.UnitySendMessage(
                StringDecoder2.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 67), name);
    }

    /**
     * Formats eight fields of the record into one string using a decoded format pattern; the
     * pattern must have exactly as many placeholders, in this order (name, success flag, code,
     * category, source, target, path, flag), or String.format throws or drops values.
     */
    public void AdResultCall(boolean success, JsonRecord entity) {
        String jsonString =
                String.format(
                        StringDecoder.decode(new byte[]{}, 37),
                        entity.getName(),
                        success,
                        entity.getCode(),
                        entity.getCategory(),
                        entity.getSource(),
                        entity.getTarget(),
                        entity.getPath(),
                        entity.getFlag());
        // Unity receives the same result twice, to two decoded targets: first the formatted
        // string, then the record's own toString() text.
        UnityPlayer.UnitySendMessage(
                StringDecoder2.decode(new byte[]{}, 14), StringDecoder.decode(new byte[]{}, 85), jsonString);
        UnityPlayer.UnitySendMessage(
                StringDecoder.decode(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 184), entity.toString());
    }

    public boolean CDKeyIsSupport() {
        return AdManager2.getInstance().CDKeyIsSupport();
    }

    /**
     * Removes only the first entry equal to id, so if the same amount was recorded twice one call
     * leaves the other in place; an id not in the list changes nothing.
     */
    public void ClearPayList(int id) {
        for (int i = 0; i < payList.size(); i++) {
            // The Integer from the list is unboxed for this comparison, so values are compared
            // rather than object identity; remove(i) takes an int index here, not a value.
            if (payList.get(i) == id) {
                payList.remove(i);
                break;
            }
        }
    }

    /**
     * Matches by substring, so an id of "12" removes the first entry that contains "12" anywhere,
     * for example an entry for order "A123"; only that first match is removed.
     */
    public void ClearTradeIdList(String id) {
        for (int i = 0; i < tradeList.size(); i++) {
            if (tradeList.get(i).contains(id)) {
                tradeList.remove(i);
                break;
            }
        }
    }

    /**
     * Uses the same first-substring-match rule as ClearTradeIdList, but on tradeInfoList; the two
     * lists are pruned independently, so Unity must clear both for one order.
     */
    public void ClearTradeInfoList(String id) {
        for (int i = 0; i < tradeInfoList.size(); i++) {
            if (tradeInfoList.get(i).contains(id)) {
                tradeInfoList.remove(i);
                break;
            }
        }
    }

    /**
     * Returns a snapshot array of the list, logging each entry as it is copied; later changes to
     * tradeList do not affect the returned array, and an empty list gives an empty array.
     */
    public String[] GetLostTradeIdList() {
        String[] array = new String[tradeList.size()];
        for (int i = 0; i < tradeList.size(); i++) {
            LogUtil.logMessage(
                    TAG, StringDecoder.decode(new byte[]{}, 84)
                            + tradeList.get(i));
            array[i] = tradeList.get(i);
        }
        return array;
    }

    public String[] GetLostTradeInfoList() {
        String[] array = new String[tradeInfoList.size()];
        for (int i = 0; i < tradeInfoList.size(); i++) {
            array[i] = tradeInfoList.get(i);
        }
        return array;
    }

    /**
     * Unboxes each stored Integer into a new int array in insertion order; an empty list yields a
     * zero-length array.
     */
    public int[] GetPayList() {
        int[] array = new int[payList.size()];
        for (int i = 0; i < payList.size(); i++) {
            array[i] = payList.get(i).intValue();
        }
        return array;
    }

    public void OpenWebGLGame(String webGLUrl) {
        AdManager2.getInstance().OpenWebGLGame(webGLUrl);
    }

    // 充值结果返回给unity
    public void PayResultCallUnity(String first, String second, String third, String order) {
        // Stays empty when first matches none of the three decoded status strings; the message
        // then consists only of the separator and the order.
        String callStr = "";
        // Only this status records the payment in the three lists, so only these results can later
        // be read back through the GetLost* and GetPayList methods. first must not be null, or
        // equals throws before anything is sent.
        if (first.equals(StringDecoder.decode(new byte[]{}, 85))) {
            int pay = 0;
            try {
                // second is expected to hold a whole number; a value such as "6.5" fails to parse,
                // is logged, and skips payList only, while the trade lists below still get their
                // entries.
                pay = Integer.parseInt(second);
                payList.add(Integer.valueOf(pay));
            } catch (NumberFormatException e) {
                LogUtil.logMessage(
                        TAG, StringDecoder.decode(new byte[]{}, 136)
                                + second);
            }
            // Stored as order, a decoded separator and the amount text; ClearTradeIdList later
            // finds it by any substring, usually the order id.
            tradeList.add(
                    order + StringDecoder2.decode(new byte[]{}, 138) + second);
            // Same order and amount, with the third field appended after a second separator so the
            // fuller payment details can be recovered later.
            tradeInfoList.add(
                    order
                            + StringDecoder.decode(new byte[]{}, 36)
                            + second
                            + StringDecoder2.decode(new byte[]{}, 77)
                            + third);
            LogUtil.logMessage(
                    TAG, StringDecoder.decode(new byte[]{}, 75)
                            + order + StringDecoder2.decode(new byte[]{}, 128) + second + StringDecoder.decode(new byte[]{}, 134) + third);
            // For the recorded case, Unity gets amount and third field joined by one decoded
            // separator; the other two statuses join the same fields with their own separators.
            callStr = second + StringDecoder.decode(new byte[]{}, 7) + third;
        }
        else if (first.equals(StringDecoder2.decode(new byte[]{}, 60))) {
            callStr = second + StringDecoder2.decode(new byte[]{}, 234) + third;
        }
        else if (first.equals(StringDecoder2.decode(new byte[]{}, 238))) {
            callStr = second + StringDecoder.decode(new byte[]{}, 195) + third;
        }
        // The order is always appended last, after another separator, whichever branch ran.
        String message = callStr + StringDecoder2.decode(new byte[]{}, 234) + order;

        LogUtil.logMessage(
                TAG, StringDecoder2.decode(new byte[]{}, 47)
                        + message);
        UnityPlayer.UnitySendMessage(
                StringDecoder2.decode(new byte[]{}, 26), StringDecoder2.decode(new byte[]{}, 52), message);
    }

    public void TJBonus(double coin, int source) {
        AdManager2.getInstance().bonus(coin, source);
    }

    public void TJBuy(String item, int number, double price) {
        AdManager2.getInstance().buy(item, number, price);
    }

    public void TJChargeResult(String orderId) {
        AdManager2.getInstance().TJChargeResult(orderId);
    }

    // TJEvent 自定义事件
    public void TJCustomEvent(String eventId) {
        AdManager2.getInstance().TJCustomEvent(eventId);
    }

    // TJEvent 自定义事件参数
    public void TJEventValue(String eventId, HashMap<String, String> itemJson, int mapvalue) {
        AdManager2.getInstance().TJEventValue(eventId, itemJson, mapvalue);
    }

    public void TJPay(double colin, double money, int source) {
        AdManager2.getInstance().TJPay(colin, money, source);
    }

    public void TJPayAndBuy(double coin, String item, int itemnumber, double price, int source) {
        AdManager2.getInstance().TJPayAndBuy(coin, item, itemnumber, price, source);
    }

    public void TJPayCharge(String orderId, int money, int mapvalue) {
        // Reports the charge with the manager's current default pay type filled in, so the caller
        // supplies only order, amount and map value.
        AdManager2.getInstance().reportPayResult(orderId, AdManager2.getInstance().getDefaultPayType(), money, mapvalue);
    }

    public void TJProfileSignIn(String accountId, String accountType) {
        AdManager2.getInstance().profileSignIn(accountId, accountType);
    }

    public void TJProfileSignOff() {
        AdManager2.getInstance().profileSignOff();
    }

    public void TJUse(String item, int number, double price) {
        AdManager2.getInstance().use(item, number, price);
    }

    /**
     * Forwards an A/B configuration JSON to Unity, except for one decoded sentinel value: when
     * json equals it, nothing is sent and the configuration is requested again through
     * ohayooGetAbConfig with a decoded name. A null json throws at the equals call.
     */
    public void abConfigCallUnity(String json) {
        LogUtil.logInfoWithStack(
                TAG, StringDecoder2.decode(new byte[]{}, 208)
                        + json);
        if (json.equals(StringDecoder2.decode(new byte[]{}, 89))) {
            LogUtil.logInfoWithStack(TAG, StringDecoder.decode(new byte[]{}, 47));
            ohayooGetAbConfig(StringDecoder2.decode(new byte[]{}, 122));
            return;
        }
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 207), StringDecoder2.decode(new byte[]{}, 238), json);
    }

    public void accountLevelUnity(String json) {
        LogUtil.logInfo(
                TAG, StringDecoder2.decode(new byte[]{}, 148)
                        + json);
        // The empty-string prefix turns a null json into the text "null" instead of throwing.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 120), StringDecoder2.decode(new byte[]{}, 56), "" + json);
    }

    public void onAdStart(boolean ready, String tag) {
        // Message is the ready flag as "true" or "false", a decoded separator and the tag; adevent
        // does not call this, only event code 20 does.
        String strResult = Boolean.toString(ready) + StringDecoder2.decode(new byte[]{}, 182) + tag;
        LogUtil.logMessage(StringDecoder2.decode(new byte[]{}, 161), StringDecoder.decode(new byte[]{}, 17) + strResult);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 53), StringDecoder2.decode(new byte[]{}, 42), strResult);
    }

    public void msgAdResultCall(String key) {
        LogUtil.logMessage(StringDecoder.decode(new byte[]{}, 176), StringDecoder2.decode(new byte[]{}, 90) + key);
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 109), StringDecoder2.decode(new byte[]{}, 44), key);
    }


    public void boxCallUnity(int type, String msg) {
        LogUtil.logInfoWithStack(
                TAG, StringDecoder.decode(new byte[]{}, 246) + type);
        LogUtil.logInfoWithStack(
                TAG, StringDecoder.decode(new byte[]{}, 6) + msg);
        // The int type is converted to text by the concatenation, so a type of 3 with msg "x"
        // arrives as "3", the separator, then "x".
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 223), StringDecoder.decode(new byte[]{}, 117), type + StringDecoder2.decode(new byte[]{}, 112) + msg);
    }

    public void openWxCustomerResultCallUnity(String enterType, String data) {
        StringBuilder str = new StringBuilder();
        // Built in order: entry type, decoded separator, data; openWxCustomer's callback supplies
        // both values through event code 22.
        str.append(enterType).append(StringDecoder.decode(new byte[]{}, 247)).append(data);
        LogUtil.logInfoWithStack(
                StringDecoder.decode(new byte[]{}, 23), StringDecoder2.decode(new byte[]{}, 95)
                        + str.toString());
        UnityPlayer.UnitySendMessage(
                StringDecoder2.decode(new byte[]{}, 24), StringDecoder.decode(new byte[]{}, 218), str.toString());
    }

    public void reportUserDataCallUnity(String errCode, int method, String errMsg) {
        String strMethod;
        // method 0 selects one decoded label and every other value selects the second, so negative
        // or unexpected codes share the non-zero label.
        if (method == 0) {
            strMethod = StringDecoder.decode(new byte[]{}, 195);
        } else {
            strMethod = StringDecoder.decode(new byte[]{}, 123);
        }
        LogUtil.logInfo(TAG, errMsg);
        // Fields are joined with a literal "#", for example errCode "0", method 1 and errMsg "ok"
        // give "0#", the non-zero label, "#ok".
        UnityPlayer.UnitySendMessage(
                StringDecoder.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 165), errCode + "#" + strMethod + "#" + errMsg);
    }

    public void setALiYunUpData(String data) {
        AdManager2.getInstance().setALiYunUpData(data);
    }

    public void requestAliyunOSSCallUnity(String recordId, boolean flag) {
        // Flag is sent first and the record id second, the reverse of the parameter order.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 231), flag + StringDecoder2.decode(new byte[]{}, 16) + recordId);
    }

    public void requestApkUpdateCallUnity(String data) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 166), StringDecoder2.decode(new byte[]{}, 45), data);
    }

    public void requestIntegralDataCallUnity(String errCode, String errMsg) {
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 123), errCode + StringDecoder.decode(new byte[]{}, 107) + errMsg);
    }

    public void questionnaireUnity(boolean flag) {
        LogUtil.logInfo(
                TAG, StringDecoder2.decode(new byte[]{}, 96) + flag);
        // Boolean converted to its text form, "true" or "false", by concatenation.
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 81), "" + flag);
    }

    public void requestGameParamCallUnity(String key, int flag) {
        // The message sent is the flag converted to text.
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 172), StringDecoder2.decode(new byte[]{}, 206), "" + flag);
    }


    public void requestPushInfoCallUnity(boolean flag) {
        // Unity receives one of two fixed decoded strings, chosen by the flag, rather than the
        // boolean text.
        String result = flag ? StringDecoder2.decode(new byte[]{}, 179) : StringDecoder2.decode(new byte[]{}, 15);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 81), StringDecoder2.decode(new byte[]{}, 192), result);
    }

    public void requestCDKeyCallUnity(String errCode, String token, String msg) {
        // Three fields joined with two different decoded separators: error code, token, then
        // message.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 191), StringDecoder2.decode(new byte[]{}, 163), errCode + StringDecoder.decode(new byte[]{}, 223) + token + StringDecoder.decode(new byte[]{}, 83) + msg);
    }

    public void requestCashInfoCallUnity(int cash, int denomin, String type) {
        // Order in the message is type, cash, denomination, which differs from the parameter
        // order.
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 174), StringDecoder2.decode(new byte[]{}, 221), type + StringDecoder2.decode(new byte[]{}, 249) + cash + StringDecoder.decode(new byte[]{}, 155) + denomin);
    }

    public void requestGetSceneNameCallUnity() {
        // Sends an empty string; the call only signals Unity to act, with no payload.
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 130), "");
    }

    public void requestHbGroupInfoCallUnity(int errCode, String userId, String userName) {
        // int error code first, then user id and user name, each behind its own decoded separator.
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 29), StringDecoder2.decode(new byte[]{}, 70), errCode + StringDecoder.decode(new byte[]{}, 173) + userId + StringDecoder.decode(new byte[]{}, 111) + userName);
    }

    public void requestQuestionCallUnity(String errCode, String errMsg) {
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 78), StringDecoder.decode(new byte[]{}, 159), errCode + StringDecoder.decode(new byte[]{}, 69) + errMsg);
    }

    public void requestGetNodeInfoCallUnity() {
        LogUtil.logMessage(StringDecoder2.decode(new byte[]{}, 104), StringDecoder2.decode(new byte[]{}, 98));
        // Like requestGetSceneNameCallUnity, this carries no payload.
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 79), StringDecoder2.decode(new byte[]{}, 19), "");
    }

    public void requestNetCashInfoCallUnity(int errCode, String errMsg, String type) {
        // Error code, message and type in that order; the invite and PVP variants below use the
        // same layout with their own targets and separators.
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 3), StringDecoder2.decode(new byte[]{}, 215), errCode + StringDecoder2.decode(new byte[]{}, 185) + errMsg + StringDecoder.decode(new byte[]{}, 237) + type);
    }

    public void requestInviteInfoCallUnity(int errCode, String errMsg, String type) {
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 171), StringDecoder2.decode(new byte[]{}, 187), errCode + StringDecoder2.decode(new byte[]{}, 241) + errMsg + StringDecoder2.decode(new byte[]{}, 101) + type);
    }

    public void requestPvpInfoCallUnity(int errCode, String errMsg, String type) {
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 31), StringDecoder.decode(new byte[]{}, 193), errCode + StringDecoder2.decode(new byte[]{}, 163) + errMsg + StringDecoder.decode(new byte[]{}, 184) + type);
    }

    public void requestSurveyCallUnity(String errcode, String errMsg) {
        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 98), StringDecoder2.decode(new byte[]{}, 198), errcode + StringDecoder.decode(new byte[]{}, 190) + errMsg);
    }

    public void requestXyxConfig(String config) {
        AdManager2.getInstance().requestXyxConfig(config);
    }

    public void coolSplashCallUnity(String statusCode, String statusMsg) {
        LogUtil.logInfo(
                TAG, StringDecoder.decode(new byte[]{}, 65) + statusCode + StringDecoder2.decode(new byte[]{}, 234) + statusMsg);
        UnityPlayer.UnitySendMessage(
                StringDecoder2.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 57), statusCode + StringDecoder2.decode(new byte[]{}, 189) + statusMsg);
    }

    public void unshippedCallUnity(String orderId, String data) {
        LogUtil.logInfo(
                TAG, StringDecoder2.decode(new byte[]{}, 209) + orderId + StringDecoder2.decode(new byte[]{}, 129) + data);
        // The message starts with a decoded prefix before the order id, then a separator and the
        // data.
        UnityPlayer.UnitySendMessage(
                StringDecoder2.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 76),
                StringDecoder2.decode(new byte[]{}, 78) + orderId + StringDecoder.decode(new byte[]{}, 1) + data);
    }

    public void getUserInfoResultCallUnity(boolean success, String info) {
        String result;
        // A decoded suffix chosen by the success flag is appended to info, so Unity distinguishes
        // outcomes by the ending of the string.
        if (success) {
            result = info + StringDecoder.decode(new byte[]{}, 125);
        } else {
            result = info + StringDecoder2.decode(new byte[]{}, 19);
        }
        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 226), StringDecoder2.decode(new byte[]{}, 185) + result);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 196), StringDecoder2.decode(new byte[]{}, 177), result);
    }

    public void loginResultCallUnity(boolean success) {
        // Sends one of two fixed decoded strings; the result text from login is not part of this
        // message.
        String result = success ? StringDecoder.decode(new byte[]{}, 49)
                : StringDecoder2.decode(new byte[]{}, 117);
        UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 157), result);
    }

    /**
     * The reflection exceptions thrown by the manager are declared here and reach the caller
     * unchanged.
     */
    public boolean checkHasCutout() throws IllegalAccessException, InvocationTargetException {
        return AdManager2.getInstance().checkHasCutout();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent me) {
        // The manager sees every touch before normal dispatch; its result is ignored and the
        // return value always comes from super.
        AdManager2.getInstance().dispatchTouchEvent(me);
        return super.dispatchTouchEvent(me);
    }

    /**
     * Main-thread EventBus subscriber that maps each CodedArgs code to one of the Unity callbacks
     * above. Each case casts args by position, so a poster must supply at least that many elements
     * of exactly those types; a shorter array or a different boxed type throws at the cast, inside
     * the EventBus delivery. Unknown codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(CodedArgs mt) {
        // Guards against a null event posted on the bus.
        if (mt == null) return;
        Object[] args = mt.getArgs();
        switch (mt.getCode()) {
            // Posted by login()'s callback with only the success flag.
            case 0:
                loginResultCallUnity((boolean) args[0]);
                break;
            // Codes 1 and 2 are posted by getUserInfo and loginAndGetUserInfo, both with a flag
            // and a result string, and share one Unity callback.
            case 1:
                getUserInfoResultCallUnity((boolean) args[0], (String) args[1]);
                break;
            case 2:
                getUserInfoResultCallUnity((boolean) args[0], (String) args[1]);
                break;
            case GameServer.PUSH_INFO:
                requestPushInfoCallUnity((boolean) args[0]);
                break;
            case GameServer.GAME_PARAM:
                requestGameParamCallUnity((String) args[0], (int) args[1]);
                break;
            case GameServer.CASH_INFO:
                requestCashInfoCallUnity((int) args[0], (int) args[1], (String) args[2]);
                break;
            case GameServer.INTEGRAL:
                requestIntegralDataCallUnity((String) args[0], (String) args[1]);
                break;
            case GameServer.NET_CASH:
                requestNetCashInfoCallUnity((int) args[0], (String) args[1], (String) args[2]);
                break;
            case GameServer.INVITE:
                requestInviteInfoCallUnity((int) args[0], (String) args[1], (String) args[2]);
                break;
            case 9:
                requestGetSceneNameCallUnity();
                break;
            case 11:
                PayResultCallUnity((String) args[0], (String) args[1], (String) args[2], (String) args[3]);
                break;
            case GameServer.HB_GROUP:
                requestHbGroupInfoCallUnity((int) args[0], (String) args[1], (String) args[2]);
                break;
            case 13:
                requestQuestionCallUnity((String) args[0], (String) args[1]);
                break;
            case 14:
                requestCDKeyCallUnity((String) args[0], (String) args[1], (String) args[2]);
                break;
            case GameServer.PVP:
                requestPvpInfoCallUnity((int) args[0], (String) args[1], (String) args[2]);
                break;
            case 16:
                requestSurveyCallUnity((String) args[0], (String) args[1]);
                break;
            case 17:
                requestApkUpdateCallUnity((String) args[0]);
                break;
            case 18:
                requestGetNodeInfoCallUnity();
                break;
            case 20:
                onAdStart((boolean) args[0], (String) args[1]);
                break;
            case 21:
                msgAdResultCall((String) args[0]);
                break;
            // Posted by openWxCustomer's callback with entry type and data strings, even when
            // parsing its result failed.
            case 22:
                openWxCustomerResultCallUnity((String) args[0], (String) args[1]);
                break;
            case GameServer.REPORT_USER_DATA:
                reportUserDataCallUnity((String) args[0], (int) args[1], (String) args[2]);
                break;
            case 24:
                authCertifyCallUnity((String) args[0]);
                break;
            case 25:
                coolSplashCallUnity((String) args[0], (String) args[1]);
                break;
            case 26:
                unshippedCallUnity((String) args[0], (String) args[1]);
                break;
            case 27:
                questionnaireUnity((boolean) args[0]);
                break;
            case 28:
                accountLevelUnity((String) args[0]);
                // falls through: code 28 reports the account level twice
            case GameServer.ACCOUNT_LEVEL:
                accountLevelUnity((String) args[0]);
                break;
            // Dispatches on the callback name in args[0]; a null name throws at equals.
            case 31:
                String callback = (String) args[0];
                if (callback.equals(StringDecoder.decode(new byte[]{}, 241)) || callback.equals(StringDecoder2.decode(new byte[]{}, 21))) {
                    ohayooInitCallBack((String) args[0], (String) args[1], (String) args[2], (String) args[3], (String) args[4]);
                } else if (callback.equals(StringDecoder2.decode(new byte[]{}, 1)) || callback.equals(StringDecoder2.decode(new byte[]{}, 87))) {
                    // For these two names only three arguments are read and the last two are
                    // passed as empty strings, so the event may carry just three elements; the
                    // other branches need five.
                    ohayooInitCallBack((String) args[0], (String) args[1], (String) args[2], "", "");
                } else {
                    ohayooInitCallBack((String) args[0], (String) args[1], (String) args[2], (String) args[3], (String) args[4]);
                }
                break;
            case 30:
                abConfigCallUnity((String) args[0]);
                break;
            case 32:
                boxCallUnity((int) args[0], (String) args[1]);
                break;
            case GameServer.UPLOAD_FILE:
                requestAliyunOSSCallUnity((String) args[0], (boolean) args[1]);
                break;
            // Codes without a case, including any GameServer constant not listed above, are
            // dropped silently.
            default:
                break;
        }
    }

    /**
     * Main-thread subscriber for ad event records; event type 0 becomes a click callback and type
     * 3 becomes a result callback unless the status equals one decoded value. Every other type is
     * only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void adevent(JsonRecord entity) {
        if (entity != null) {
            String name = entity.getName();
            String status = entity.getStatus();
            int resultCode = entity.getResultCode();
            LogUtil.logMessage(StringDecoder2.decode(new byte[]{}, 117),
                    StringDecoder2.decode(new byte[]{}, 28) + entity.getEventType() + StringDecoder2.decode(new byte[]{}, 59)
                            + name);
            if (entity.getEventType() == 0) {
                AdClickedCall(name);
            } else if (entity.getEventType() == 3
                    && !status.equals(StringDecoder.decode(new byte[]{}, 186))) {
                LogUtil.logMessage(StringDecoder.decode(new byte[]{}, 73),
                        StringDecoder2.decode(new byte[]{}, 101) + resultCode);
                // A resultCode of 0 is reported as success and any other value, including
                // negatives, as failure.
                if (resultCode == 0) {
                    AdResultCall(true, entity);
                } else {
                    AdResultCall(false, entity);
                }
            }
        }
    }

    /**
     * Main-thread subscriber for plain string events: the first decoded marker found in the
     * message picks the Unity target, and only the text after the first delimiter match is
     * forwarded. Null and empty messages match no branch and are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(String message) {
        if (!TextUtils.isEmpty(message) && message.contains(StringDecoder.decode(new byte[]{}, 167))) {
            // split takes a regular expression, and [1] keeps only the second piece, so "a|b|c"
            // split on a literal "|" gives "b" and drops "c". If the delimiter does not occur, the
            // array has one element and this line throws.
            String value = message.split(StringDecoder.decode(new byte[]{}, 198))[1];
            UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 100),
                    StringDecoder2.decode(new byte[]{}, 179), value);
        } else if (!TextUtils.isEmpty(message)
                && message.contains(StringDecoder2.decode(new byte[]{}, 193))) {
            // The delimiter here is a separate decoded string from the marker checked above it,
            // and the value is sent behind a decoded prefix.
            String value = message.split(StringDecoder2.decode(new byte[]{}, 248))[1];
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 30),
                    StringDecoder.decode(new byte[]{}, 38),
                    StringDecoder.decode(new byte[]{}, 91) + value);
        } else if (!TextUtils.isEmpty(message)
                && message.contains(StringDecoder2.decode(new byte[]{}, 164))) {
            String value = message.split(StringDecoder2.decode(new byte[]{}, 127))[1];
            UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 144),
                    StringDecoder2.decode(new byte[]{}, 142),
                    StringDecoder2.decode(new byte[]{}, 137) + value);
        }
    }

    // 广告曝光上报
    public void exposure(String flag, String tag) {
        AdManager2.getInstance().exposure(flag, tag);
    }

    // 上报关卡失败
    public void failLevel(String mapId, String levelName) {
        // The level report runs inside a Runnable handed to UiHandler.post rather than on the
        // calling thread; the same pattern is used by every method below that wraps its call this
        // way.
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().failLevel(mapId, levelName);
            }
        });
    }

    // 上报关卡信息
    public void finishLevel(String mapId, String levelName) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().finishLevel(mapId, levelName);
            }
        });
    }

    /**
     * Unlike failLevel and finishLevel, this takes only the map id.
     */
    public void startLevel(String mapId) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().startLevel(mapId);
            }
        });
    }

    public String getAdPositionParam(String param, String type) {
        return AdManager2.getInstance().getAdPositionParam(param, type);
    }

    // 获取设备的安卓ID
    public String getAndroidId() {
        return AdManager2.getInstance().getAndroidId();
    }

    // 获取AK
    public String getAppKey() {
        return AdManager2.getInstance().getAppKey();
    }

    // 获取游戏名称
    public String getAppName() {
        return AdManager2.getInstance().getAppName();
    }

    // 获取AppID
    public String getAppid() {
        return AdManager2.getInstance().getAppid();
    }

    // 获取assets下的文件内容
    public String getAssetsFileData(String fileName) {
        return AdManager2.getInstance().getAssetsFileData(fileName);
    }

    // 获取手机的电池电量
    public int getCurBatteryLev() {
        return AdManager2.getInstance().getCurBatteryLev();
    }

    public long getElapsedRealtime() {
        return AdManager2.getInstance().getElapsedRealtime();
    }

    // 获取网络状态
    public int getNetState() {
        return AdManager2.getInstance().getNetState();
    }

    public String getPkgName() {
        return AdManager2.getInstance().getPkgName();
    }


    // 获取UUID
    public String getUuid() {
        return AdManager2.getInstance().getUuid();
    }

    public String getVerName() {
        return AdManager2.getInstance().getVerName();
    }

    // 获取wifi名称
    public String getWifiSSID() {
        return AdManager2.getInstance().getWifiSSID();
    }

    // 获取channel
    public String getChannel() {
        return AdManager2.getInstance().getChannel();
    }

    public String getSubChannel() {
        return AdManager2.getInstance().getSubChannel();
    }

    public String getBuyChannel() {
        return AdManager2.getInstance().getBuyChannel();
    }

    public String getBuyUserId() {
        return AdManager2.getInstance().getBuyUserId();
    }

    public String getAutoNodeInfo() {
        return AdManager2.getInstance().getAutoNodeInfo();
    }

    public String getCLsn() {
        return AdManager2.getInstance().getCLsn();
    }

    public String getDnid() {
        return AdManager2.getInstance().getDnid();
    }

    public String getLsn() {
        return AdManager2.getInstance().getLsn();
    }

    public int getMarketType() {
        return AdManager2.getInstance().getMarketType();
    }

    // 获取是否为鸿蒙Os
    public int getIsHarmonyOs() {
        return AdManager2.getInstance().getIsHarmonyOs();
    }

    public String getUpdateInfo() {
        return AdManager2.getInstance().getUpdateInfo();
    }

    public String getXyxConfigString() {
        return AdManager2.getInstance().getXyxConfigString();
    }

    public String nativeGetConfigString() {
        return AdManager2.getInstance().nativeGetConfigString();
    }

    public int getQuestionResState() {
        return AdManager2.getInstance().getQuestionResState();
    }

    public int getSurveyResState() {
        return AdManager2.getInstance().getSurveyResState();
    }

    public int getButtonType(int index) {
        return AdManager2.getInstance().getButtonType(index);
    }

    public void closeAutoPos(String szTypeName) {
        AdManager2.getInstance().closeAutoPos(szTypeName);
    }

    public void openAutoPos(String szTypeName) {
        AdManager2.getInstance().openAutoPos(szTypeName);
    }

    public void closeMSGAD(String id) {
        AdManager2.getInstance().closeMSGAD(id);
    }

    public void showMsgAD(String id, String data) {
        AdManager2.getInstance().showMsgAD(id, data);
    }

    public String getSignature() {
        return AdManager2.getInstance().getSignature();
    }

    public boolean isPatch() {
        return AdManager2.getInstance().isPatch();
    }

    // 关闭账户
    public void closeAccount() {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().closeAccount();
            }
        });
    }

    public void applicationExit() {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().applicationExit();
            }
        });
    }

    public void setDebug(boolean debug) {
        AdManager2.getInstance().setDebug(debug);
    }

    public void ohayooGetAbConfig(String configName) {
        AdManager2.getInstance().ohayooGetAbConfig(configName);
    }

    public void ohayooSetInitCallback() {
        // Calls the manager with five empty strings rather than a real callback name.
        AdManager2.getInstance().ohayooSetInitCallback("", "", "", "", "");
    }

    public void ohayooInitCallBack(String callback, String first, String second, String third, String fourth) {
        // Routes by callback name to one of five paths: two pass everything to the manager, two
        // send joined fields to Unity, and an unmatched name is sent to Unity by itself.
        LogUtil.logInfoWithStack(TAG, StringDecoder.decode(new byte[]{}, 34) + callback);
        // Maps the callback type to a branch index (compiled string switch)
        int hashCode = callback.hashCode();
        int index;
        // The hash only narrows the choice; each branch still confirms with equals, so both the
        // hash literal and its decoded string must change together or that branch becomes
        // unreachable.
        if (hashCode != -1580857465) {
            if (hashCode != 1180292602) {
                if (hashCode != 48) {
                    if (hashCode == 49 && callback.equals(StringDecoder.decode(new byte[]{}, 255))) {
                        index = 3;
                    } else {
                        index = -1;
                    }
                } else if (callback.equals(StringDecoder.decode(new byte[]{}, 198))) {
                    index = 2;
                } else {
                    index = -1;
                }
            } else if (callback.equals(StringDecoder2.decode(new byte[]{}, 80))) {
                index = 1;
            } else {
                index = -1;
            }
        } else if (callback.equals(StringDecoder2.decode(new byte[]{}, 151))) {
            index = 0;
        } else {
            index = -1;
        }
        // Indexes 0 and 1 go to the manager after logging, 2 sends first and second, 3 sends all
        // four fields, and -1 sends the callback name alone.
        if (index != 0) {
            if (index != 1) {
                if (index != 2) {
                    if (index != 3) {
                        LogUtil.logInfoWithStack(TAG, StringDecoder2.decode(new byte[]{}, 154));
                        // Unmatched names, including names whose hash collides with a literal but
                        // fail equals, are forwarded to Unity unchanged.
                        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 130),
                                StringDecoder2.decode(new byte[]{}, 20), callback);
                    } else {
                        LogUtil.logInfoWithStack(TAG, StringDecoder2.decode(new byte[]{}, 240));
                        // Four fields joined by three different decoded separators in parameter
                        // order.
                        UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 47),
                                StringDecoder.decode(new byte[]{}, 80),
                                first + StringDecoder2.decode(new byte[]{}, 225) + second
                                        + StringDecoder2.decode(new byte[]{}, 84) + third + StringDecoder2.decode(new byte[]{}, 22)
                                        + fourth);
                    }
                } else {
                    LogUtil.logInfoWithStack(TAG, StringDecoder2.decode(new byte[]{}, 135));
                    // Only first and second are sent here; third and fourth are ignored for this
                    // callback.
                    UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 62),
                            StringDecoder.decode(new byte[]{}, 46),
                            first + StringDecoder2.decode(new byte[]{}, 179) + second);
                }
            } else {
                LogUtil.logInfoWithStack(TAG, StringDecoder2.decode(new byte[]{}, 111));
                LogUtil.logInfoWithStack(TAG, StringDecoder.decode(new byte[]{}, 129) + first);
                LogUtil.logInfoWithStack(TAG, StringDecoder.decode(new byte[]{}, 43) + second);
                // Index 1 forwards all five arguments to the manager, as index 0 does below, with
                // different log lines.
                AdManager2.getInstance().ohayooSetInitCallback(callback, first, second, third, fourth);
            }
        } else {
            LogUtil.logInfoWithStack(TAG, StringDecoder.decode(new byte[]{}, 204));
            LogUtil.logInfoWithStack(TAG, StringDecoder.decode(new byte[]{}, 68) + first);
            LogUtil.logInfoWithStack(TAG, StringDecoder.decode(new byte[]{}, 229) + second);
            LogUtil.logInfoWithStack(TAG, StringDecoder.decode(new byte[]{}, 91) + second);
            LogUtil.logInfoWithStack(TAG, StringDecoder.decode(new byte[]{}, 19) + second);
            AdManager2.getInstance().ohayooSetInitCallback(callback, first, second, third, fourth);
        }
    }

    public void setTjParameter(String json) {
        AdManager2.getInstance().setTjParameter(json);
    }

    public void setLogFlag(boolean log) {
        AdManager2.getInstance().setLogFlag(log);
    }

    public void getLostOrderData() {
        AdManager2.getInstance().getLostOrderData();
    }

    public void getLostOrderDataV3() {
        AdManager2.getInstance().getLostOrderDataV3();
    }

    public void setCommonParameter(String commonParameter) {
        AdManager2.getInstance().setCommonParameter(commonParameter);
    }

    public void TJBonus(String params, int source, double coin, int needsn) {
        AdManager2.getInstance().bonus(params, source, coin, needsn);
    }

    public void TJCustomEvent(String eventId, String item) {
        AdManager2.getInstance().TJCustomEvent(eventId, item);
    }

    /**
     * Turns a JSON object string into a string map and reports it, as a custom event when mapvalue
     * is -1 and otherwise as an event value with mapvalue. An empty or null itemJson reports
     * nothing at all; parse errors are printed and swallowed.
     */
    public void TJEventValue(String eventId, String itemJson, int mapvalue) {
        try {
            if (!TextUtils.isEmpty(itemJson)) {
                HashMap<String, String> map = new HashMap<String, String>();
                JSONObject json = new JSONObject(itemJson);
                Iterator<String> keys = json.keys();

                while (keys.hasNext()) {
                    // keys() already yields String, so toString only returns the same text;
                    // getString converts non-string values to text.
                    String key = keys.next().toString();
                    String value = json.getString(key);

                    // Empty keys are skipped, so {"":"x","a":"1"} becomes a map with only "a".
                    if (!TextUtils.isEmpty(key)) map.put(key, value);

                }

                if (mapvalue == -1) {// 自定义事件
                    AdManager2.getInstance().TJCustomEvent(eventId, map);
                } else {
                    AdManager2.getInstance().TJEventValue(eventId, map, mapvalue);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void TJPay(String coin, String money, int source) {
        // Both strings must parse as doubles; a NumberFormatException or a NullPointerException
        // propagates to the caller uncaught.
        AdManager2.getInstance().TJPay(Double.parseDouble(coin), Double.parseDouble(money), source);
    }

    public void TJPayAndBuy(String coin, String item, int itemnumber, String price, int source) {
        AdManager2.getInstance().TJPayAndBuy(Double.parseDouble(coin), item, itemnumber, Double.parseDouble(price), source);
    }

    // 实名认证
    public void certification(String godName, String idcardNumber) {
        AdManager2.getInstance().certification(godName, idcardNumber);
    }

    public void checkAndShowDialogIfBlacklist() {
        AdManager2.getInstance().checkAndShowDialogIfBlacklist();
    }

    // 检测订单状态
    public void checkOrderId(String seasonId) {
        AdManager2.getInstance().checkOrderId(seasonId);
    }

    // 关闭广告
    public void closeAd(String posId) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().closeAd(posId);
            }
        });
    }

    public String consumePayOrder(String orderId) {
        return AdManager2.getInstance().consumePayOrder(orderId);
    }

    public void cashMoney(int type, String account, String name, float amount, int source) {
        AdManager2.getInstance().cashMoney(type, account, name, amount, source);
    }

    public void d(String tag, String msg) {
        AdManager2.getInstance().d(tag, msg);
    }

    public void downloadApp(String url) {
        AdManager2.getInstance().downloadApp(url);
    }

    public void gameHolidays() {
        AdManager2.getInstance().gameHolidays();
    }

    public void getAccountInfo() {
        AdManager2.getInstance().getAccountInfo();
    }

    public void getAccountLevel() {
        AdManager2.getInstance().getAccountLevel();
    }

    public int authState() {
        return AdManager2.getInstance().authState();
    }

    public boolean getAuditSwitch() {
        return AdManager2.getInstance().getAuditSwitch();
    }

    // 获取横幅高度
    public int getBannerHeight(String bannerId) {
        return AdManager2.getInstance().getBannerHeight(bannerId);
    }

    public void getBlackConfig(String api) {
        AdManager2.getInstance().getBlackConfig(api);
    }

    public void getCashConfig() {
        AdManager2.getInstance().getCashConfig();
    }

    public int getChargeStatus() {
        return AdManager2.getInstance().getChargeStatus();
    }

    public void getChatList() {
        AdManager2.getInstance().getChatList();
    }

    public String getCity() {
        return AdManager2.getInstance().getCity();
    }

    // 获取配置中的参数值
    public String getConfigValue(String keyId) {
        return AdManager2.getInstance().getConfigValue(keyId);
    }

    // 获取配置中的参数值
    public String getConfigVigameValue(String keyId) {
        return AdManager2.getInstance().getConfigVigameValue(keyId);
    }

    public boolean getConsumeOrderSwitch() {
        return AdManager2.getInstance().getConsumeOrderSwitch();
    }

    public void setConsumeOrderSwitch(boolean enable) {
        AdManager2.getInstance().setConsumeOrderSwitch(enable);
    }

    // 获取地区名称
    public String getCountry() {
        return AdManager2.getInstance().getCountry();
    }

    public String getCustomSwitch(String key) {
        return AdManager2.getInstance().getCustomSwitch(key);
    }

    public String getDefaultFeeInfo() {
        return AdManager2.getInstance().getDefaultFeeInfo();
    }

    public String getDefaultFeeItem(int feeLift) {
        return AdManager2.getInstance().getDefaultFeeItem(feeLift);
    }

    public int getDefaultPayType() {
        return AdManager2.getInstance().getDefaultPayType();
    }

    public void getDhmInfo(String tag) {
        AdManager2.getInstance().getDhmInfo(tag);
    }

    public String getFeeInfoByType(int feeType) {
        return AdManager2.getInstance().getFeeInfoByType(feeType);
    }

    public String getFeeItemByTypeAndId(int feeType, int feeId) {
        return AdManager2.getInstance().getFeeItemByTypeAndId(feeType, feeId);
    }

    public void getGameNoticeConfig() {
        AdManager2.getInstance().getGameNoticeConfig();
    }

    public void getLoginNoticeConfig() {
        AdManager2.getInstance().getLoginNoticeConfig();
    }

    public int getGiftCtrlFlagUse(int giftId) {
        return AdManager2.getInstance().getGiftCtrlFlagUse(giftId);
    }

    public void getHbGroupMsg(int type, String groupId) {
        AdManager2.getInstance().getHbGroupMsg(type, groupId);
    }

    public int getHideAdFlag() {
        return AdManager2.getInstance().getHideAdFlag();
    }

    public void setHideAdFlag(int flag) {
        AdManager2.getInstance().setHideAdFlag(flag);
    }

    public String getHostUrl(String key, String defaultUrl) {
        return AdManager2.getInstance().getHostUrl(key, defaultUrl);
    }

    // 获取手机IMEI串号
    public String getImei() {
        return AdManager2.getInstance().getImei();
    }

    public String getImsi() {
        return AdManager2.getInstance().getImsi();
    }

    public void getIntegralData() {
        AdManager2.getInstance().getIntegralData();
    }

    public void getInviteDevoteList(int page, int pageSize) {
        AdManager2.getInstance().getInviteDevoteList(page, pageSize);
    }

    public void getInviteDrawList(int page, int pageSize) {
        AdManager2.getInstance().getInviteDrawList(page, pageSize);
    }

    public void getInviteInfo() {
        AdManager2.getInstance().getInviteInfo();
    }

    // 获取userIp
    public String getIp() {
        return AdManager2.getInstance().getIp();
    }

    public boolean getKeyEnable() {
        return AdManager2.getInstance().getKeyEnable();
    }

    /**
     * Unity's setter always passes a zero delay, unlike onResume, which passes 600.
     */
    public void setKeyEnable(boolean enable) {
        AdManager2.getInstance().setKeyEnable(enable, 0L);
    }

    // 获取语言
    public String getLanguage() {
        return AdManager2.getInstance().getLanguage();
    }

    public String getLaunchOption() {
        return AdManager2.getInstance().getLaunchOption();
    }

    /**
     * Returns the Lifecycle held by gameLifecycle; init() relies on this to register AdManager2 as
     * an observer.
     */
    @Override
    @NonNull
    public Lifecycle getLifecycle() {
        return gameLifecycle.getLifecycle();
    }

    public void getMailConfig(String url) {
        AdManager2.getInstance().getMailConfig(url);
    }

    public int getMusicVolume() {
        return AdManager2.getInstance().getMusicVolume();
    }

    public String getNativeData(String key) {
        return AdManager2.getInstance().getNativeData(key);
    }

    // 获取oaid
    public String getOaid() {
        return AdManager2.getInstance().getOaid();
    }

    public String getOpenGLVersion() {
        return AdManager2.getInstance().getOpenGLVersion();
    }

    // 获取订单数据
    public void getOrderData(String orderData) {
        AdManager2.getInstance().getOrderData(orderData);
    }

    // 获取V3的订单数据
    public void getOrderDataV3(String orderData) {
        AdManager2.getInstance().getOrderDataV3(orderData);
    }

    public String getPrjid() {
        return AdManager2.getInstance().getPrjid();
    }

    public void getProdouctData() {
        AdManager2.getInstance().getProdouctData();
    }

    public void getProdouctDataV3() {
        AdManager2.getInstance().getProdouctDataV3();
    }

    public void getQuestionWinConfig() {
        AdManager2.getInstance().getQuestionWinConfig();
    }

    public void getSurveyWinConfig() {
        AdManager2.getInstance().getSurveyWinConfig();
    }

    public String getRedPacketSwitch() {
        return AdManager2.getInstance().getRedPacketSwitch();
    }

    public String getRemoteUrl(String key, String localUrl) {
        return AdManager2.getInstance().getRemoteUrl(key, localUrl);
    }

    public void getReportUserData() {
        AdManager2.getInstance().getReportUserData();
    }

    public String getScreenSafeRect() throws IllegalAccessException, InvocationTargetException {
        return AdManager2.getInstance().getScreenSafeRect();
    }

    public String getTasksActvitys() {
        return AdManager2.getInstance().getTasksActvitys();
    }

    // 返回未发货订单id
    public String getUnshippedOrderList() {
        return AdManager2.getInstance().getUnshippedOrderList();
    }

    public void getUnshippedOrderListInThread() {
        AdManager2.getInstance().getUnshippedOrderListInThread();
    }

    public void getVerForNet() {
        AdManager2.getInstance().getVerForNet();
    }

    public void getSurveyVerForNet() {
        AdManager2.getInstance().getSurveyVerForNet();
    }

    /**
     * The result returns through the EventBus as code 1 with flag and result, so it reaches
     * getUserInfoResultCallUnity on the main thread via event(CodedArgs).
     */
    public void getUserInfo(int type) {
        AdManager2.getInstance().getUserInfo(type, new AdManager2.ResultCallback() {
            @Override
            public void onResult(boolean success, String result) {
                EventBus.getDefault().post(new CodedArgs(1, success, result));
            }
        });
    }

    public void getUserSysInfo(String data) {
        AdManager2.getInstance().getUserSysInfo(data);
    }

    public int getVideoLimitOpenNum() {
        return AdManager2.getInstance().getVideoLimitOpenNum();
    }

    public void getWeChatInfo(int type) {
        AdManager2.getInstance().getWeChatInfo(type);
    }

    // 获取用户的权限
    public boolean grantedPermission(String permissions) {
        return AdManager2.getInstance().grantedPermission(permissions);
    }

    public void requestPermissions(String permissions) {
        AdManager2.getInstance().requestPermissions(permissions);
    }

    public void hideUpdateWin() {
        AdManager2.getInstance().hideUpdateWin();
    }

    public boolean identityCardVerification(String id) {
        return AdManager2.getInstance().identityCardVerification(id);
    }

    /**
     * Called once from onCreate after EventBus registration. The order matters: ActivityHolder
     * gets the activity, gameManager is stored, the manager receives this context, and only then
     * is it added to the Lifecycle so it can observe later lifecycle changes.
     */
    public void init() {
        ActivityHolder.getInstance().setActivity(this);
        gameManager = AdManager2.getInstance();
        gameManager.initContext(this);
        this.getLifecycle().addObserver(gameManager);
    }

    public void initGameConfig(int type) {
        AdManager2.getInstance().initGameConfig(type);
    }

    public void inviteADReport(int count) {
        AdManager2.getInstance().inviteADReport(count);
    }

    public void inviteBindWX(String openId, String unionId, String nickName, String headImgUrl) {
        AdManager2.getInstance().inviteBindWX(openId, unionId, nickName, headImgUrl);
    }

    public void inviteGetRankInfo() {
        AdManager2.getInstance().inviteGetRankInfo();
    }

    public void inviteLogin() {
        AdManager2.getInstance().inviteLogin();
    }

    public void invitePassReport(int level) {
        AdManager2.getInstance().invitePassReport(level);
    }

    public void inviteShare() {
        AdManager2.getInstance().inviteShare();
    }

    public void inviteVisit() {
        AdManager2.getInstance().inviteVisit();
    }

    public void inviteWithDraw(int type, float amount) {
        AdManager2.getInstance().inviteWithDraw(type, amount);
    }

    public boolean isAdBeOpenInLevel(String adName, int level) {
        return AdManager2.getInstance().isAdBeOpenInLevel(adName, level);
    }

    public boolean isAdReady(String adName) {
        return AdManager2.getInstance().isAdReady(adName);
    }

    public boolean isAdTypeExist(String adType) {
        return AdManager2.getInstance().isAdTypeExist(adType);
    }

    public boolean isBillingPointExist(String billingPoint) {
        return AdManager2.getInstance().isBillingPointExist(billingPoint);
    }

    /**
     * Reads the gameManager field instead of getInstance(), so it throws if Unity calls it before
     * onCreate has run init().
     */
    public boolean isExistModule(String moduleName) {
        return gameManager.isExistModule(moduleName);
    }

    public boolean isMoreGameBtn() {
        return AdManager2.getInstance().isMoreGameBtn();
    }

    public boolean isPayReady() {
        return AdManager2.getInstance().isPayReady();
    }

    public boolean isSupportExit() {
        return AdManager2.getInstance().isSupportExit();
    }

    public boolean isSupportSocialAgent(int type) {
        return AdManager2.getInstance().isSupportSocialAgent(type);
    }

    public void kafkaReport(int type, String data) {
        AdManager2.getInstance().kafkaReport(type, data);
    }

    /**
     * Only the success flag is posted as code 0; the callback's result string is discarded here.
     */
    public void login(int type) {
        AdManager2.getInstance().login(type, new AdManager2.ResultCallback() {
            @Override
            public void onResult(boolean success, String result) {
                EventBus.getDefault().post(new CodedArgs(0, success));
            }
        });
    }

    /**
     * Posts code 2, which event(CodedArgs) handles exactly like code 1.
     */
    public void loginAndGetUserInfo(int type) {
        AdManager2.getInstance().loginAndGetUserInfo(type, new AdManager2.ResultCallback() {
            @Override
            public void onResult(boolean success, String result) {
                EventBus.getDefault().post(new CodedArgs(2, success, result));
            }
        });
    }

    public void netCashAliWithDraw(String account, String realName, String cardId, float amount, String withdrawType,
            String extra, String remark) {
        AdManager2.getInstance().netCashAliWithDraw(account, realName, cardId, amount, withdrawType, extra, remark);
    }

    public void netCashAwardCoins(int coins) {
        AdManager2.getInstance().netCashAwardCoins(coins);
    }

    public void netCashBindAL(String account) {
        AdManager2.getInstance().netCashBindAL(account);
    }

    public void netCashBindWX(String openId, String unionId, String nickName, String headImgUrl) {
        AdManager2.getInstance().netCashBindWX(openId, unionId, nickName, headImgUrl);
    }

    public void netCashCustomWithDraw(String type, float amount) {
        AdManager2.getInstance().netCashCustomWithDraw(type, amount);
    }

    public void netCashEnterWallet() {
        AdManager2.getInstance().netCashEnterWallet();
    }

    public void netCashGetCoins() {
        AdManager2.getInstance().netCashGetCoins();
    }

    public void netCashGetNewWithDraw(String godName, String authInfo, float amountWithdraw) {
        AdManager2.getInstance().netCashGetNewWithDraw(godName, authInfo, amountWithdraw);
    }

    public void netCashGetPiggly() {
        AdManager2.getInstance().netCashGetPiggly();
    }

    public void netCashGetPigglyInfo() {
        AdManager2.getInstance().netCashGetPigglyInfo();
    }

    public void netCashGetRecordRequire(String type) {
        AdManager2.getInstance().netCashGetRecordRequire(type);
    }

    public void netCashGetRequireWithDraw(String godName, String authInfo, int amountWithdraw) {
        AdManager2.getInstance().netCashGetRequireWithDraw(godName, authInfo, amountWithdraw);
    }

    public void netCashGetUserInfo(String openId, String token) {
        AdManager2.getInstance().netCashGetUserInfo(openId, token);
    }

    public void netCashGetWithDrawConfig() {
        AdManager2.getInstance().netCashGetWithDrawConfig();
    }

    public void netCashLimitWithdraw(int gameLift, float amountWithdraw) {
        // Supplies a fixed decoded type as the first argument; the overload taking a type string
        // lets the caller choose it.
        AdManager2.getInstance().netCashLimitWithdraw(StringDecoder2.decode(new byte[]{}, 42), gameLift, amountWithdraw);
    }

    public void netCashLogin() {
        AdManager2.getInstance().netCashLogin();
    }

    public void netCashQuickAward(int type, String data, int count) {
        AdManager2.getInstance().netCashQuickAward(type, data, count);
    }

    public void netCashWXLogin(String openId, String unionId, String nickName, String headImgUrl) {
        AdManager2.getInstance().netCashWXLogin(openId, unionId, nickName, headImgUrl);
    }

    public void netCashWithDrawCoins(String type, int coins, float amount) {
        AdManager2.getInstance().netCashWithDrawCoins(type, coins, amount);
    }

    public void netCashWithdraw(int gameLift, float amountWithdraw) {
        // Same pattern as netCashLimitWithdraw, with its own decoded type.
        AdManager2.getInstance().netCashWithdraw(StringDecoder.decode(new byte[]{}, 8), gameLift, amountWithdraw);
    }

    public void notifyNotification(int id, String content, long time, int type, HashMap<String, String> extras) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().notifyNotification(id, content, time, type, extras);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // super runs first so the Unity activity handles the result before gameLifecycle sees it.
        super.onActivityResult(requestCode, resultCode, intent);
        gameLifecycle.onActivityResult(this, requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so what Back does is decided entirely by
        // gameLifecycle.
        gameLifecycle.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Floating views kept in WindowRegistry are told about the new configuration only when
        // they currently exist.
        FloatingWindow floatingWindow = WindowRegistry.floatingWindow;
        if (floatingWindow != null) {
            floatingWindow.onConfigurationChanged();
        }
        FloatingDialog floatingDialog = WindowRegistry.floatingDialog;
        if (floatingDialog != null) {
            floatingDialog.onConfigurationChanged();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        try {
            // Orientation is set before super.onCreate; any exception from the config proxy is
            // swallowed and the default orientation stays.
            setRequestedOrientation(ConfigProxy.getInstance().getScreenOrientation());
        } catch (Exception e) {
        }
        // Resets the overlay tap counter so a recreated activity starts without a pending tap
        // sequence.
        clickStartTime = 0L;
        clickTime = 0;
        super.onCreate(bundle);
        // Registration happens before init(), so events posted while the manager initialises can
        // already reach the subscribers; onDestroy undoes it.
        EventBus.getDefault().register(this);
        init();
        gameLifecycle.onCreate(bundle, this);
        try {
            // Both update settings are optional; an exception from either config read is swallowed
            // and onCreate continues.
            if (ConfigProxy.getInstance().isHideUpdateWin()) {
                hideUpdateWin();
            }
            boolean forceUpdate = ConfigProxy.getInstance().isForceUpdate();
            if (forceUpdate) {
                AdManager2.getInstance().setForceUpdate(forceUpdate);
            }
        } catch (Exception e) {
        }
        // On exit the Unity player inherited from UnityPlayerActivity is destroyed through
        // mUnityPlayer.
        AdManager2.getInstance().setExitCallBack(new AdManager2.ExitCallback() {
            @Override
            public void onExit() {
                LogUtil.logMessage(UnityBridgeActivity.this.TAG, StringDecoder2.decode(new byte[]{}, 70));
                UnityBridgeActivity.this.mUnityPlayer.destroy();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy so no further bus events reach a destroyed activity.
        EventBus.getDefault().unregister(this);
        gameLifecycle.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false while keys are disabled reports the key as unhandled and keeps it from
        // the Unity player; onPause disables keys and onResume re-enables them.
        if (!gameManager.getKeyEnable()) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (!gameManager.getKeyEnable()) {
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        gameLifecycle.onNewIntent(this, intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keys are turned off at once on pause; onResume turns them back on from isKey() with a
        // 600 delay value.
        gameManager.setKeyEnable(false, 0L);
        gameLifecycle.onPause(this);
    }

    // Reports to Unity: 0 all granted, 1 denied without rationale, 2 denied with rationale, 3 other request codes
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any request code other than 1 is reported with result 3 and returns early, so
        // super.onRequestPermissionsResult is skipped for it.
        if (requestCode != 1) {
            requestPermissionsCallUnity(requestCode, permissions, grantResults, 3);
            return;
        }
        // With request code 1 on an API level below 23, nothing is sent to Unity, but super is
        // still called below.
        if (requestCode == 1 && Build.VERSION.SDK_INT >= 23) {
            int denied = 0;
            for (int i = 0; i < permissions.length; i++) {
                // -1 is PackageManager.PERMISSION_DENIED; one denied permission is enough to mark
                // the whole request as denied.
                if (grantResults[i] == -1) {
                    denied = 1;
                }
            }
            if (denied == 0) {
                requestPermissionsCallUnity(requestCode, permissions, grantResults, 0);
            } else if (!shouldShowRequestPermissionRationale(permissions[0])) {
                // Only the first permission's rationale decides between results 1 and 2, even when
                // another permission was the one denied.
                requestPermissionsCallUnity(requestCode, permissions, grantResults, 1);
            } else {
                requestPermissionsCallUnity(requestCode, permissions, grantResults, 2);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        AdManager2 gameManager = this.gameManager;
        // Restores key handling from the manager's own setting, passing 600 as the second
        // argument, which onPause and setKeyEnable pass as 0.
        gameManager.setKeyEnable(gameManager.isKey(), 600L);
        gameLifecycle.onResume(this);
        // Focus is forwarded as gained on every resume, before the window reports it.
        onWindowFocusChanged(true);
        // Runs on every resume, and each run adds another overlay with its own click listener.
        test();
    }

    @Override
    public void onStart() {
        super.onStart();
        gameLifecycle.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        gameLifecycle.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes reach gameLifecycle after the Unity activity handles them.
        gameLifecycle.onWindowFocusChanged(hasFocus);
        LogUtil.logMessage(TAG, StringDecoder.decode(new byte[]{}, 175));
    }

    public void onPageEnd(String pageName) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().onPageEnd(pageName);
            }
        });
    }

    public void onPageStart(String pageName) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().onPageStart(pageName);
            }
        });
    }

    public void openActivityNotice() {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openActivityNotice();
            }
        });
    }

    public void openActivityPage() {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openActivityPage();
            }
        });
    }

    public void openActivityWeb(String url, String title) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openActivityWeb(url, title);
            }
        });
    }

    public void openAd(String posId) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openAd(posId);
            }
        });
    }

    public void openAppraise() {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openAppraise();
            }
        });
    }

    public void openAuth() {
        AdManager2.getInstance().openAuth();
    }

    public void openClientCenter(String url, String title, boolean fullScreen) {
        AdManager2.getInstance().openClientCenter(url, title, fullScreen);
    }

    public void openDB() {
        AdManager2.getInstance().openDB();
    }

    public int openDeepLink(String link) {
        return AdManager2.getInstance().openDeepLink(link);
    }

    public void openDialogWeb(String url, String title) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openDialogWeb(url, title);
            }
        });
    }

    public void openExitGame() {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openExitGame();
            }
        });
    }

    public void openFeedback() {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openFeedback();
            }
        });
    }

    public void openFeedback(String type) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openFeedback(type);
            }
        });
    }

    public void openInnerUrl(String url) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openInnerUrl(url);
            }
        });
    }

    public void openIntegralActivity() {
        AdManager2.getInstance().openIntegralActivity();
    }

    public void openMarket(String packageName) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openMarket(packageName);
            }
        });
    }

    public void openMarketPlus(String packageName, String marketName) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openMarketPlus(packageName, marketName);
            }
        });
    }

    public void openMiniProgram(String programId, String path) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openMiniProgram(programId, path);
            }
        });
    }

    public void openMoreGame() {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openMoreGame();
            }
        });
    }

    public void openNewIntegralActivity(String data) {
        AdManager2.getInstance().openNewIntegralActivity(data);
    }

    public void openNewIntegralActivityV3(String data) {
        AdManager2.getInstance().openNewIntegralActivityV3(data);
    }

    public boolean openNotificationSettings() {
        return AdManager2.getInstance().openNotificationSettings();
    }

    public void openPrivacyPolicy() {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openPrivacyPolicy();
            }
        });
    }

    public void openQuestionH5(String url) {
        AdManager2.getInstance().openQuestionH5(url);
    }

    public void openQuestionnaire(String url) {
        AdManager2.getInstance().openQuestionnaire(url);
    }

    public void openRank() {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openRank();
            }
        });
    }

    public void openSurveyH5(String url) {
        AdManager2.getInstance().openSurveyH5(url);
    }

    public void openUserAgreement() {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openUserAgreement();
            }
        });
    }

    public void openUserAgreementByWeb() {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openUserAgreementByWeb();
            }
        });
    }

    public void openUserAgreementNoCompany() {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openUserAgreementNoCompany();
            }
        });
    }

    /**
     * Converts the manager's JSON result into two strings and posts them as code 22; the success
     * flag is not passed on. If parsing fails, the missing fields stay empty and the event is
     * still posted.
     */
    public void openWxCustomer(String corpId, String url) {
        AdManager2.getInstance().openWxCustomer(corpId, url, new AdManager2.ResultCallback() {
            @Override
            public void onResult(boolean success, String result) {
                String data = "";
                String enterType = "";
                try {
                    JSONObject json = new JSONObject(result);
                    enterType = json.getString(StringDecoder.decode(new byte[]{}, 53));
                    data = json.getString(StringDecoder.decode(new byte[]{}, 39));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                EventBus.getDefault().post(new CodedArgs(22, enterType, data));
            }
        });
    }

    public void openYsAd(String posId, int x, int bannerWidth, int y, int style) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openYsAd(posId, x, y, style);
            }
        });
    }

    public int openZfbDp() {
        // The file name is a decoded string; the whole asset text is used as the deep link, and
        // the manager's int result is returned as is.
        String assetsFileData = getAssetsFileData(StringDecoder2.decode(new byte[]{}, 137));
        return AdManager2.getInstance().openDeepLink(assetsFileData);
    }

    public void orderPay(int feeLift) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().orderPay(feeLift);
            }
        });
    }

    public void orderPayWithType(int feeLift, int payType, int amount, String msgToast) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().orderPayWithType(feeLift, payType, amount, msgToast);
            }
        });
    }

    public void pvpGameStart(String gameId) {
        AdManager2.getInstance().pvpGameStart(gameId);
    }

    public void pvpReceiveAward(String awardId) {
        AdManager2.getInstance().pvpReceiveAward(awardId);
    }

    public void pvpTicketReport(int type, int count) {
        AdManager2.getInstance().pvpTicketReport(type, count);
    }

    public void pvpWithDraw(String data) {
        AdManager2.getInstance().pvpWithDraw(data);
    }

    public void pvpWithDrawList(int page, int pageSize) {
        AdManager2.getInstance().pvpWithDrawList(page, pageSize);
    }

    public boolean redeemEnable() {
        return AdManager2.getInstance().redeemEnable();
    }

    public void registerBoxCallback(BoxCallback callback) {
        AdManager2.getInstance().registerBoxCallback(callback);
    }

    public void reportAbTestAction(String action) {
        AdManager2.getInstance().reportAbTestAction(action);
    }

    public void reportBalance(int balance, int type) {
        AdManager2.getInstance().reportBalance(balance, type);
    }

    public void reportIntegral(String data) {
        AdManager2.getInstance().reportIntegral(data);
    }

    public void reportUserGameInfo(String roleId, String roleName, int level, String serverId, String serverName,
            String guildName, int vipLevel, int power, String extra) {
        AdManager2.getInstance().reportUserGameInfo(roleId, roleName, level, serverId, serverName, guildName, vipLevel, power, extra);
    }

    public void setAccountId(String accountId) {
        AdManager2.getInstance().setAccountId(accountId);
    }

    public void setAuthForceClose(boolean forceClose) {
        AdManager2.getInstance().setAuthForceClose(forceClose);
    }

    public void setDomainType(int type) {
        AdManager2.getInstance().setDomainType(type);
    }

    public void setGameName(String name) {
        AdManager2.getInstance().setGameName(name);
    }

    public void setGameSystemUrl(String msgType) {
        // Supplies a decoded default as the image URL; the two-argument overload takes it from the
        // caller.
        AdManager2.getInstance().setGameSystemUrl(msgType, StringDecoder.decode(new byte[]{}, 240));
    }

    public void setNodeInfo(String nodeInfo) {
        AdManager2.getInstance().setNodeInfo(nodeInfo);
    }

    public void setPayWxFirst() {
        AdManager2.getInstance().setPayWxFirst();
    }

    public void setPayZfbFirst() {
        AdManager2.getInstance().setPayZfbFirst();
    }

    public void setSceneName(String sceneName) {
        AdManager2.getInstance().setSceneName(sceneName);
    }

    public void setTrackArtifact(String artifact) {
        AdManager2.getInstance().setTrackArtifact(artifact);
    }

    public void share(HashMap<String, String> params) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().share(params);
            }
        });
    }

    public void shockPhone() {
        AdManager2.getInstance().shockPhone();
    }

    public void shockPhoneTime(long time) {
        AdManager2.getInstance().shockPhoneTime(time);
    }

    public void showCdKeyDialog(String data) {
        AdManager2.getInstance().showCdKeyDialog(data);
    }

    public void showPayFailDialog() {
        AdManager2.getInstance().showPayFailDialog();
    }

    public void showTipDialog(String title, String content) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().showTipDialog(title, content);
            }
        });
    }

    public void showToast(String msg) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().showToast(msg);
            }
        });
    }

    public void showYXDebugDialog() {
        ActivityHolder.getInstance().showDebugDialog();
    }

    public void sumbitRankData(String rankName, int score, int level, int duration, int type) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().sumbitRankData(rankName, score, level, duration, type);
            }
        });
    }

    // Adds a small transparent corner overlay; five taps within two seconds invoke a configured entry method
    public void test() {
        // Builds the transparent overlay added at the end of this method; it covers a thin strip
        // of the screen and intercepts taps there.
        FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                long currentTimeMillis = System.currentTimeMillis();
                // The two-second window is measured from the first tap, not the previous one: taps
                // at 0, 400, 800, 1200 and 1600 ms reach a count of 5, but a tap at 2100 ms
                // restarts the count at 1.
                if (currentTimeMillis - UnityBridgeActivity.this.clickStartTime < 2000L) {
                    UnityBridgeActivity activity = UnityBridgeActivity.this;
                    activity.clickTime = activity.clickTime + 1;
                    // Resetting both fields first means a failure in the reflective call below
                    // still leaves the counter ready for a new sequence.
                    if (UnityBridgeActivity.this.clickTime >= 5) {
                        UnityBridgeActivity.this.clickTime = 0;
                        UnityBridgeActivity.this.clickStartTime = 0L;
                        LogUtil.logMessage(UnityBridgeActivity.this.TAG, StringDecoder2.decode(new byte[]{}, 100));
                        // The target class name comes from RemoteConfig; a null or unknown name
                        // throws inside the try and is only logged.
                        String className = RemoteConfig.getInstance()
                                .getString(StringDecoder.decode(new byte[]{}, 98));
                        LogUtil.logMessage(UnityBridgeActivity.this.TAG, StringDecoder2.decode(new byte[]{}, 29) + className);
                        try {
                            Class<?> clazz = Class.forName(className);
                            // newInstance needs an accessible no-argument constructor on the named
                            // class.
                            Object instance = clazz.newInstance();
                            Class[] parameterTypes = {Activity.class};
                            Object[] arguments = {UnityBridgeActivity.this};
                            // The method name is read with the same decoded key plus a second
                            // decoded argument; when the result is empty, a fixed decoded name is
                            // used instead.
                            String methodName = RemoteConfig.getInstance()
                                    .getString(StringDecoder.decode(new byte[]{}, 98),
                                            StringDecoder2.decode(new byte[]{}, 213));
                            // The method is looked up as public with exactly one Activity
                            // parameter and invoked with this activity.
                            clazz.getMethod(TextUtils.isEmpty(methodName)
                                            ? StringDecoder.decode(new byte[]{}, 108) : methodName, parameterTypes)
                                    .invoke(instance, arguments);
                        } catch (Exception e) {
                            // Every failure, from class lookup to an exception thrown by the
                            // invoked method, ends here as a log line.
                            LogUtil.logMessage(UnityBridgeActivity.this.TAG, StringDecoder2.decode(new byte[]{}, 236) + e.toString());
                        }
                    }
                } else {
                    // A tap outside the window counts as the first tap of a new sequence.
                    UnityBridgeActivity.this.clickTime = 1;
                    UnityBridgeActivity.this.clickStartTime = currentTimeMillis;
                }
                LogUtil.logMessage(UnityBridgeActivity.this.TAG,
                        StringDecoder2.decode(new byte[]{}, 37) + UnityBridgeActivity.this.clickTime);
            }
        });
        // Size is converted from 10 dp wide by 60 dp tall to pixels for the current density.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(DensityUtil2.dpToPx(this, 10.0F),
                DensityUtil2.dpToPx(this, 60.0F));
        // 53 is Gravity.TOP (48) plus Gravity.RIGHT (5), placing the strip in the top-right
        // corner.
        params.gravity = 53;
        addContentView(layout, params);
    }

    public void upLoadFile(String fileName, String filePath) {
        // The manager receives the path first and the name second, the reverse of this method's
        // parameter order.
        AdManager2.getInstance().upLoadFile(filePath, fileName);
    }

    public void updateADCfg() {
        AdManager2.getInstance().updateADCfg();
    }

    public void updateOrderState(String orderId) {
        AdManager2.getInstance().updateOrderState(orderId);
    }

    public void updateOrderStateV3(String orderId) {
        AdManager2.getInstance().updateOrderStateV3(orderId);
    }

    public void useCDKey(String cdKey) {
        AdManager2.getInstance().useCDKey(cdKey);
    }

    public String wordFilter(String text) {
        return AdManager2.getInstance().wordFilter(text);
    }

    public void wordFilterUpdate() {
        AdManager2.getInstance().wordFilterUpdate();
    }

    public void xyxAdClickExposure(boolean click, String data) {
        AdManager2.getInstance().xyxAdClickExposure(click, data);
    }

    // 平台实名认证返回给unity
    public void authCertifyCallUnity(String json) {
        // Reports a certification JSON to Unity as code, the original json and a value read from a
        // Base64-encoded nested JSON. appauthCode starts at 1 and attires at 0 so that a missing
        // key leaves those defaults in the message. Empty or null input goes to a separate message
        // with no code.
        LogUtil.logInfo(TAG, json);
        if (!TextUtils.isEmpty(json)) {
            int appauthCode = 1;
            int attires = 0;
            boolean parseFailed = false;
            try {
                // The inner catch handles only JSONException; anything else, such as a failure in
                // StringCodec.decodeBase64, reaches the outer Throwable catch.
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Presence is checked under one decoded key and the value read under another,
                    // so both must exist for getInt to succeed.
                    if (jsonObject.has(StringDecoder.decode(new byte[]{}, 207))) {
                        appauthCode = jsonObject.getInt(StringDecoder2.decode(new byte[]{}, 55));
                        if (appauthCode == 0 && jsonObject.has(StringDecoder.decode(new byte[]{}, 80))) {
                            // The nested field is Base64-decoded and parsed as JSON only when the
                            // code is 0 and the field exists.
                            String data = StringCodec.decodeBase64(jsonObject.getString(StringDecoder2.decode(new byte[]{}, 165)));
                            JSONObject dataJson = new JSONObject(data);
                            if (dataJson.has(StringDecoder2.decode(new byte[]{}, 129))) {
                                attires = dataJson.getInt(StringDecoder2.decode(new byte[]{}, 225));
                            }
                        }
                    }
                } catch (JSONException e) {
                    // appauthCode may already have been read when a later step fails; for example,
                    // a code of 0 with invalid nested data still sends 0 together with "0" as the
                    // value.
                    parseFailed = true;
                    LogUtil.logInfo(
                            TAG, StringDecoder.decode(new byte[]{}, 104));
                }
            } catch (Throwable e) {
                // For non-JSON failures, Unity is told with the current code and "0" before the
                // throwable is rethrown to the caller.
                UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 58), StringDecoder2.decode(new byte[]{}, 117), appauthCode + StringDecoder.decode(new byte[]{}, 252) + json + StringDecoder2.decode(new byte[]{}, 14) + "0");
                throw e;
            }
            // After a JSON failure the fixed "0" replaces attires, and the method returns without
            // sending the normal message.
            if (parseFailed) {
                UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 187), appauthCode + StringDecoder2.decode(new byte[]{}, 201) + json + StringDecoder2.decode(new byte[]{}, 11) + "0");
                return;
            }
            // Normal path: the code, the untouched input json and the read value, or 0 if the
            // nested key was absent.
            UnityPlayer.UnitySendMessage(StringDecoder2.decode(new byte[]{}, 212), StringDecoder2.decode(new byte[]{}, 153), appauthCode + StringDecoder2.decode(new byte[]{}, 96) + json + StringDecoder2.decode(new byte[]{}, 224) + attires);
            return;
        } else {
            // Reached for empty or null json; the message wraps json between two decoded strings,
            // and a null json appears as "null".
            UnityPlayer.UnitySendMessage(StringDecoder.decode(new byte[]{}, 34), StringDecoder2.decode(new byte[]{}, 28), StringDecoder2.decode(new byte[]{}, 237) + json + StringDecoder.decode(new byte[]{}, 177));
        }
    }

    // TJEvent 自定义事件
    public void TJCustomEvent(String eventId, HashMap<String, String> itemJson) {
        AdManager2.getInstance().TJCustomEvent(eventId, itemJson);
    }

    public void gameSystemBind(String msgType, String lsn, String godName, String pwd, String userName, int type) {
        AdManager2.getInstance().gameSystemBind(msgType, lsn, godName, pwd, userName, type);
    }

    public void gameSystemLogin(String msgType, String lsn, String godName, String pwd, int sex, int iconId, int level,
                                int progress, HashMap<String, String> extras, String userName, String phoneNO, String msg) {
        // Passes 1001 as the first argument; the register variant and the other login overloads
        // pass the same code, while the query variants pass 1002.
        AdManager2.getInstance().gameSystemLogin(1001, msgType, lsn, godName, pwd, sex, iconId, level, progress, extras, userName, phoneNO, msg);
    }

    public void gameSystemQuery(String msgType, String lsn, String godName, String pwd, int sex, int iconId, int level,
                                int progress, HashMap<String, String> extras, String userName, String phoneNO, String msg) {
        // Same argument list as the login call above but with 1002.
        AdManager2.getInstance().gameSystemLogin(1002, msgType, lsn, godName, pwd, sex, iconId, level, progress, extras, userName, phoneNO, msg);
    }

    public void gameSystemRegister(String msgType, String lsn, String godName, int sex, int iconId, int level,
                                   int progress, HashMap<String, String> extras, String userName, String phoneNO, String msg) {
        // Shifts the caller's fields one place right behind an empty first string, so msgType
        // lands where login passes lsn.
        AdManager2.getInstance().gameSystemLogin(1001, "", msgType, lsn, godName, sex, iconId, level, progress, extras, userName, phoneNO, msg);
    }

    public void gameSystemReport(String friendType, int gameLift, int topUpState, int attires, HashMap<String, String> extras,
                                 String selfType, String zsId) {
        // Both report overloads pass 2001 as the first argument.
        AdManager2.getInstance().gameSystemReport(2001, friendType, gameLift, topUpState, attires, extras, selfType, zsId);
    }

    public void gameSystemLogin(String msgType, String lsn, String godName, int sex, int iconId, int level, int progress,
                                HashMap<String, String> extras, String userName, String phoneNO, String msg) {
        AdManager2.getInstance().gameSystemLogin(1001, "", msgType, lsn, godName, sex, iconId, level, progress, extras, userName, phoneNO, msg);
    }

    public void gameSystemLogin(String msgType, String lsn, String godName, int sex, int iconId, int level, int progress, String pwd,
                                String userName, String phoneNO, String msg) {
        AdManager2.getInstance().gameSystemLogin(1001, "", msgType, lsn, godName, sex, iconId, level, progress, pwd, userName, phoneNO, msg);
    }

    public void gameSystemQuery(String msgType, String lsn, String godName, String pwd, int sex, int iconId, int level,
                                int progress, String userName, String phoneNO, String msg, String heroEquipList) {
        AdManager2.getInstance().gameSystemLogin(1002, msgType, lsn, godName, pwd, sex, iconId, level, progress, userName, phoneNO, msg, heroEquipList);
    }

    public void gameSystemReport(String friendType, int gameLift, int topUpState, int attires, String selfType, String zsId, String txId) {
        AdManager2.getInstance().gameSystemReport(2001, friendType, gameLift, topUpState, attires, selfType, zsId, txId);
    }

    public String getDefaultFeeItem(String feeId) {
        return AdManager2.getInstance().getDefaultFeeItem(feeId);
    }

    public String getFeeItemByTypeAndId(int feeType, String feeId) {
        return AdManager2.getInstance().getFeeItemByTypeAndId(feeType, feeId);
    }

    public void netCashGetRequireWithDraw(String godName, String authInfo, float amountWithdraw) {
        AdManager2.getInstance().netCashGetRequireWithDraw(godName, authInfo, amountWithdraw);
    }

    public void netCashLimitWithdraw(String friendType, int gameLift, float amountWithdraw) {
        AdManager2.getInstance().netCashLimitWithdraw(friendType, gameLift, amountWithdraw);
    }

    public void netCashWithdraw(String friendType, int gameLift, float amountWithdraw) {
        AdManager2.getInstance().netCashWithdraw(friendType, gameLift, amountWithdraw);
    }

    public void openAd(String posId, int x, int y, int width, int height) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openAd(posId, x, y, width, height);
            }
        });
    }

    public void openFeedback(String type, String time) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openFeedback(type, time);
            }
        });
    }

    public void openYsAd(String posId, int x, int bannerWidth, int y, int maxWidth, int maxHeight) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openYsAdLimitSize(posId, x, bannerWidth, y, maxWidth, maxHeight);
            }
        });
    }

    public void orderPay(int feeLift, int payType) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().orderPay(feeLift, payType);
            }
        });
    }

    public void orderPayWithType(String payType, int feeType, int amount, String msgToast) {
        // Unlike the int-first orderPayWithType, this overload calls the manager directly without
        // UiHandler.post.
        AdManager2.getInstance().orderPayWithType(payType, feeType, amount, msgToast);
    }

    public void pvpAdReport(int showShare) {
        AdManager2.getInstance().pvpAdReport(showShare);
    }

    public void pvpBindWX(String includeTops, String cashBar, String abCode) {
        AdManager2.getInstance().pvpBindWX(includeTops, cashBar, abCode);
    }

    public void pvpLogin(String includeTops, String cashBar, String type) {
        AdManager2.getInstance().pvpLogin(includeTops, cashBar, type);
    }

    public void setGameSystemUrl(String msgType, String imageUrl) {
        AdManager2.getInstance().setGameSystemUrl(msgType, imageUrl);
    }

    // share分享
    public void share(String params) {
        // Copies every top-level key of the JSON object into a string map; invalid JSON is printed
        // and nothing is shared.
        try {
            JSONObject itemJson = new JSONObject(params);
            Iterator<String> keys = itemJson.keys();
            HashMap<String, String> map = new HashMap<String, String>();
            while (keys.hasNext()) {
                String key = keys.next();
                String value = itemJson.getString(key);
                map.put(key, value);
            }

            // Only the share call itself is wrapped in a Runnable for UiHandler.post; parsing
            // happens on the calling thread.
            UiHandler.post(new Runnable() {
                @Override
                public void run() {
                    AdManager2.getInstance().share(map);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void pullLaunchAppList(String channel) {
        AdManager2.getInstance().pullLaunchAppList(channel);
    }

    public void gameSystemQuery(String seasonId) {
        // Query with only a season id: the code is 1002, every other string is empty and every
        // number is zero.
        AdManager2.getInstance().gameSystemLogin(1002, seasonId, "", "", "", 0, 0, 0, 0, "", "", "", "");
    }

    public void orderPay(int feeLift, String url) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().orderPay(feeLift, url);
            }
        });
    }

    public void orderPay(int feeLift, int payType, String url) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().orderPay(feeLift, payType, url);
            }
        });
    }

    public void orderPay(int feeLift, int payType, int amount, String url) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().orderPay(feeLift, payType, amount, url);
            }
        });
    }

    public void orderPay(int feeLift, int payType, String daodanning, String urls, int url, String phoneNO,
                         String firstTitle, String msg) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().orderPay(feeLift, payType, daodanning, urls, url, phoneNO, firstTitle, msg);
            }
        });
    }

    public void orderPay(int feeLift, int payType, String daodanning, String urls, int url, String phoneNO,
                         String firstTitle, String msg, String heroEquipList) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().orderPay(feeLift, payType, daodanning, urls, url, phoneNO, firstTitle, msg, heroEquipList);
            }
        });
    }

    public void orderPay(HashMap<String, String> seasonId) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().orderPay(seasonId);
            }
        });
    }

    public void orderPay(int feeLift, HashMap<String, String> seasonId) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().orderPay(feeLift, seasonId);
            }
        });
    }

    public void openUrl(String url) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().openUrl(url);
            }
        });
    }

    public void orderPay(String errCode) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().orderPay(errCode);
            }
        });
    }

    public void orderPay(String errCode, int feeLift) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().orderPay(errCode, feeLift);
            }
        });
    }

    public void orderPay(String errCode, String msg) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().orderPay(errCode, msg);
            }
        });
    }

    public void orderPay(String errCode, int feeLift, String attires) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().orderPay(errCode, feeLift, attires);
            }
        });
    }

    public void orderPay(String errCode, int feeLift, int attires, String msg) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().orderPay(errCode, feeLift, attires, msg);
            }
        });
    }

    public void orderPay(String errCode, int gameLift, String daodanning, String urls, int attires, String friendType, String codeList, String msg) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().orderPay(errCode, gameLift, daodanning, urls, attires, friendType, codeList, msg);
            }
        });
    }

    public void orderPay(String errCode, int gameLift, String daodanning, String urls, int attires, String friendType, String codeList, String msg, String seasonId) {
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                AdManager2.getInstance().orderPay(errCode, gameLift, daodanning, urls, attires, friendType, codeList, msg, seasonId);
            }
        });
    }

    public void replenishmentPayOrder() {
        AdManager2.getInstance().replenishmentPayOrder();
    }

    public void reportUserData(String errMsg) {
        AdManager2.getInstance().reportUserData(errMsg);
    }
}
