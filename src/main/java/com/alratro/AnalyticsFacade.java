/*
 * Static entry points that forward game analytics calls (events, payments, bonuses, item use,
 * levels, pages and profile sign-in) to the EventReporter singleton, which is fetched anew on each
 * call. The event-style methods also pass the current Context from SdkCore's shared instance, so
 * that instance must already hold a context when they run. JSON parameters are flattened into a
 * string map by parseJsonToMap before they are sent.
 */
package com.alratro;

import android.content.Context;
import android.text.TextUtils;

import com.talmetec.dispatch.EventReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import app.bootstrap.SdkCore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AnalyticsFacade {

    public static void setPlayerLevel2(int level) {
        EventReporter.getInstance().setPlayerLevel(level);
    }

    public static void logEventWithParams(String eventId, HashMap<String, String> params) {
        // The context is read at call time, so each event carries whichever context SdkCore holds
        // at that moment.
        Context context = SdkCore.getSharedInstance().getCurrentContext();
        EventReporter.getInstance().event(context, eventId, params);
    }

    public static void logBonus(double amount, int type) {
        EventReporter.getInstance().bonus(amount, type);
    }

    public static void signInProfile(String userId) {
        EventReporter.getInstance().profileSignIn(userId);
    }

    /**
     * Item form of bonus, reporting name, count, price and type; logBonus sends only an amount and
     * a type.
     */
    public static void logBonusItem(String itemName, int itemCount, double bonusPrice, int itemType) {
        EventReporter.getInstance().bonus(itemName, itemCount, bonusPrice, itemType);
    }

    public static void logPayment(double amount, String currency, int itemCount, double itemPrice, int itemType) {
        EventReporter.getInstance().pay(amount, currency, itemCount, itemPrice, itemType);
    }

    /**
     * Only the keys are forwarded and the map's values are dropped; the list order follows HashMap
     * iteration, not insertion order.
     */
    public static void setFirstLaunchEventKeys(HashMap<String, String> values) {
        Set<String> keys = values.keySet();
        ArrayList<String> keyList = new ArrayList<>();
        keyList.addAll(keys);
        Context context = SdkCore.getSharedInstance().getCurrentContext();
        EventReporter.getInstance().setFirstLaunchEvent(context, keyList);
    }

    public static void trackPageEnd(String pageName) {
        EventReporter.getInstance().onPageEnd(pageName);
    }

    /**
     * Copies each top-level key with its value read through getString, so numbers arrive as text:
     * '{"level":3,"mode":"hard"}' gives level="3" and mode="hard". Null or empty input skips
     * parsing, and malformed input prints the stack trace; both return an empty map.
     */
    private static HashMap<String, String> parseJsonToMap(String jsonParams) {
        HashMap<String, String> result = new HashMap<>();
        try {
            if (!TextUtils.isEmpty(jsonParams)) {
                JSONObject json = new JSONObject(jsonParams);
                JSONArray keys = json.names();
                // names() is null for an object without keys
                if (keys != null) {
                    for (int i = 0; i < keys.length(); i++) {
                        String key = keys.getString(i);
                        String value = json.getString(keys.getString(i));
                        result.put(key, value);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void trackLevelStart(String level) {
        EventReporter.getInstance().startLevel(level);
    }

    public static void logEventValue(String eventId, HashMap<String, String> params, int value) {
        Context context = SdkCore.getSharedInstance().getCurrentContext();
        EventReporter.getInstance().eventValue(context, eventId, params, value);
    }

    public static void logItemUse(String itemName, int itemCount, double itemPrice) {
        EventReporter.getInstance().use(itemName, itemCount, itemPrice);
    }

    public static void signInProfileWithProvider(String userId, String provider) {
        EventReporter.getInstance().profileSignIn(userId, provider);
    }

    public static void trackLevelFail(String level, String reason) {
        EventReporter.getInstance().failLevel(level, reason);
    }

    public static void logEventJson(String eventId, String jsonParams) {
        // Unlike parseJsonToMap, null or empty input sends no event at all, while "{}" still sends
        // the event with an empty map.
        if (TextUtils.isEmpty(jsonParams)) {
            return;
        }
        HashMap<String, String> params = parseJsonToMap(jsonParams);
        Context context = SdkCore.getSharedInstance().getCurrentContext();
        EventReporter.getInstance().event(context, eventId, params);
    }

    public static void logEventLabel(String eventId, String label) {
        Context context = SdkCore.getSharedInstance().getCurrentContext();
        EventReporter.getInstance().event(context, eventId, label);
    }

    public static void signOutProfile() {
        EventReporter.getInstance().profileSignOff();
    }

    public static void trackPageStart(String pageName) {
        EventReporter.getInstance().onPageStart(pageName);
    }

    public static void trackLevelFinish(String level, String result) {
        EventReporter.getInstance().finishLevel(level, result);
    }

    /**
     * Three-argument pay overload without currency or item type; the order here is amount,
     * itemPrice, itemCount, unlike logPayment.
     */
    public static void logPaymentSimple(double amount, double itemPrice, int itemCount) {
        EventReporter.getInstance().pay(amount, itemPrice, itemCount);
    }

    public static void logBuy(String itemName, int itemCount, double itemPrice) {
        EventReporter.getInstance().buy(itemName, itemCount, itemPrice);
    }

    public static void logEventName(String eventId) {
        Context context = SdkCore.getSharedInstance().getCurrentContext();
        EventReporter.getInstance().event(context, eventId);
    }
}
