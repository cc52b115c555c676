/*
 * Keeps purchase-related values in static fields, stores them through PrefsStore2 and sends them
 * as one analytics event. load() restores four cached strings and a JSON array of order entries
 * from preferences. onEvent hands matching events to applyConfig, which updates those strings and
 * adds or updates an order entry before saving the whole array. report(hour) builds a parameter
 * map from the non-empty values, prunes dated entries through removeExpired, merges ConfigManager
 * extras and records the event with AnalyticsManager. Because all state is static, the singleton
 * and the static methods share it, so load should run before report for stored values to be
 * included.
 */
package analytics.manager;

import android.os.Build;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import app.assets.secure.LogUtil;
import app.assets.secure.NtpTimeSync;
import app.assets.secure.PrefsStore2;
import app.config2.ConfigManager;
import app.strings.AdLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayManager {
    /**
     * Created on the first getInstance call and reused after that.
     */
    public static PayManager instance;
    /**
     * Holds one JSON object per order, with order id, price, pay intent id and currency. It stays
     * null until load finds stored text or applyConfig creates it.
     */
    public static JSONArray orderArray;
    /**
     * The four cached strings start as "", and report skips any value that is still empty.
     */
    public static String cachedValueC = "";
    public static String cachedValueD = "";
    public static String cachedValueA = "";
    public static String cachedValueB = "";
    /**
     * Once set, this stays true for the life of the process, so removeExpired prunes at most once.
     */
    public static boolean loaded = false;

    // Runs once, after the synced time is known: drops entries whose stored date lies before today.
    public static void removeExpired() {
        // A time of 0 means the synced clock has no value yet, so the method returns before
        // setting loaded, and a later report call tries again.
        Date now = NtpTimeSync.getInstance().getDate();
        if (now.getTime() == 0) return;
        if (loaded) return;
        loaded = true;
        // loaded is already true at this point, so entries added later in this process are never
        // pruned.
        if (orderArray == null || orderArray.length() <= 0) return;
        for (int i = 0; i < orderArray.length(); i++) {
            try {
                JSONObject obj = (JSONObject) orderArray.get(i);
                if (!obj.has(AdLogger.StringDecoder.decode(new byte[]{}, 67))) continue;
                String returnTime = obj.getString(AdLogger.StringDecoder.decode(new byte[]{}, 90));
                // The stored date is split into parts, and parts 0, 1 and 2 are compared as
                // integers.
                String[] timeArray = returnTime.split(AdLogger.StringDecoder2.AdStringDecoder(new byte[]{}, 124));
                Date lastTime = new Date(NtpTimeSync.getInstance().getDate().getTime());
                // The current synced date is formatted and split the same way, giving numbers that
                // line up with the stored parts.
                SimpleDateFormat format = new SimpleDateFormat(AdLogger.StringDecoder2.AdStringDecoder(new byte[]{}, 77));
                String t = format.format(lastTime);
                String[] timeNowArr = t.split(AdLogger.StringDecoder.decode(new byte[]{}, 118));
                // The parts are compared in order, most significant first. For example, now
                // [5,3,10] against stored [5,3,9] is removed, [5,2,30] against [5,3,1] is kept,
                // and equal parts are kept.
                if (Integer.parseInt(timeNowArr[0]) > Integer.parseInt(timeArray[0])
                        || Integer.parseInt(timeNowArr[0]) == Integer.parseInt(timeArray[0]) && Integer.parseInt(timeNowArr[1]) > Integer.parseInt(timeArray[1])
                        || (Integer.parseInt(timeNowArr[0]) == Integer.parseInt(timeArray[0]) && Integer.parseInt(timeNowArr[1]) == Integer.parseInt(timeArray[1]) && Integer.parseInt(timeNowArr[2]) > Integer.parseInt(timeArray[2]))) {
                    // JSONArray.remove is only available from API 19
                    if (Build.VERSION.SDK_INT >= 19) {
                        orderArray.remove(i);
                        // Removing shifts the next element into slot i, so stepping back makes
                        // sure that element is checked too.
                        i--;
                    }
                }
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }
        }
    }

    public static PayManager getInstance() {
        if (instance == null) instance = new PayManager();
        return instance;
    }

    /**
     * Null or empty values are not written, so any earlier stored value under that key stays in
     * place.
     */
    public static void saveIfNotEmpty(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            PrefsStore2.putString(key, value);
        }
    }

    /**
     * Runs up to three independent sections, each only when its key is in the map. A non-String
     * value fails its cast, and the catch at the end then skips every section after it.
     */
    public static void applyConfig(Map<String, Object> values) {
        try {
            if (values.containsKey(AdLogger.StringDecoder2.AdStringDecoder(new byte[]{}, 109))) {
                cachedValueC = (String) values.get(AdLogger.StringDecoder.decode(new byte[]{}, 143));
                saveIfNotEmpty(AdLogger.StringDecoder2.AdStringDecoder(new byte[]{}, 71), cachedValueC);
            }
            if (values.containsKey(AdLogger.StringDecoder.decode(new byte[]{}, 93))) {
                // type chooses which of D, A or B receives value. A type that matches none of the
                // three changes nothing.
                String type = (String) values.get(AdLogger.StringDecoder.decode(new byte[]{}, 88));
                String value = (String) values.get(AdLogger.StringDecoder.decode(new byte[]{}, 62));
                if (TextUtils.equals(AdLogger.StringDecoder.decode(new byte[]{}, 200), type)) {
                    cachedValueD = value;
                    saveIfNotEmpty(AdLogger.StringDecoder.decode(new byte[]{}, 199), cachedValueD);
                } else if (TextUtils.equals(AdLogger.StringDecoder2.AdStringDecoder(new byte[]{}, 122), type)) {
                    cachedValueA = value;
                    saveIfNotEmpty(AdLogger.StringDecoder2.AdStringDecoder(new byte[]{}, 204), cachedValueA);
                } else if (TextUtils.equals(AdLogger.StringDecoder2.AdStringDecoder(new byte[]{}, 105), type)) {
                    cachedValueB = value;
                    saveIfNotEmpty(AdLogger.StringDecoder2.AdStringDecoder(new byte[]{}, 248), cachedValueB);
                }
            }
            // Order section: the order id is required, and price, pay intent id and currency
            // default to "" when their keys are absent.
            if (values.containsKey(AdLogger.StringDecoder2.AdStringDecoder(new byte[]{}, 1))) {
                String orderId = (String) values.get(AdLogger.StringDecoder2.AdStringDecoder(new byte[]{}, 132));
                String price = "";
                String currency = "";
                String payIntentId = "";
                if (values.containsKey(AdLogger.StringDecoder.decode(new byte[]{}, 151))) {
                    price = (String) values.get(AdLogger.StringDecoder2.AdStringDecoder(new byte[]{}, 58));
                }
                if (values.containsKey(AdLogger.StringDecoder.decode(new byte[]{}, 173))) {
                    payIntentId = (String) values.get(AdLogger.StringDecoder2.AdStringDecoder(new byte[]{}, 199));
                }
                if (values.containsKey(AdLogger.StringDecoder2.AdStringDecoder(new byte[]{}, 183))) {
                    currency = (String) values.get(AdLogger.StringDecoder2.AdStringDecoder(new byte[]{}, 90));
                }
                boolean hasInserted = false;
                // Finds the first entry whose id matches orderId, overwrites its four fields in
                // place and stops searching.
                if (orderArray != null && orderArray.length() > 0) {
                    for (int i = 0; i < orderArray.length(); i++) {
                        JSONObject obj = (JSONObject) orderArray.get(i);
                        if (obj.has(AdLogger.StringDecoder.decode(new byte[]{}, 219))) {
                            String inserted = obj.getString(AdLogger.StringDecoder.decode(new byte[]{}, 21));
                            if (TextUtils.equals(inserted, orderId)) {
                                hasInserted = true;
                                obj.put(AdLogger.StringDecoder2.AdStringDecoder(new byte[]{}, 233), orderId);
                                obj.put(AdLogger.StringDecoder.decode(new byte[]{}, 225), price);
                                obj.put(AdLogger.StringDecoder.decode(new byte[]{}, 36), payIntentId);
                                obj.put(AdLogger.StringDecoder.decode(new byte[]{}, 233), currency);
                                break;
                            }
                        }
                    }
                } else if (orderArray == null) {
                    orderArray = new JSONArray();
                }
                // No matching entry was found, so the order is appended as a new object.
                if (!hasInserted) {
                    JSONObject obj = new JSONObject();
                    obj.put(AdLogger.StringDecoder2.AdStringDecoder(new byte[]{}, 138), orderId);
                    obj.put(AdLogger.StringDecoder.decode(new byte[]{}, 122), price);
                    obj.put(AdLogger.StringDecoder2.AdStringDecoder(new byte[]{}, 183), payIntentId);
                    obj.put(AdLogger.StringDecoder.decode(new byte[]{}, 120), currency);
                    orderArray.put(obj);
                }
                // The whole array is saved as JSON text, which is never empty, so every call
                // writes it.
                saveIfNotEmpty(AdLogger.StringDecoder2.AdStringDecoder(new byte[]{}, 32), orderArray.toString());
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Puts hour in as a boxed Integer, unlike report, which sends hour as text.
     */
    public HashMap<String, Object> buildParams(int hour, String bannerInfo, String insertInfo) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put(AdLogger.StringDecoder.decode(new byte[]{}, 160), hour);
        params.put(AdLogger.StringDecoder2.AdStringDecoder(new byte[]{}, 228), bannerInfo);
        params.put(AdLogger.StringDecoder2.AdStringDecoder(new byte[]{}, 255), insertInfo);
        return params;
    }

    public void report(int hour) {
        LogUtil.logInfo(AdLogger.StringDecoder.decode(new byte[]{}, 229), AdLogger.StringDecoder.decode(new byte[]{}, 197));
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Concatenation turns hour into text, for example 14 becomes "14".
        params.put(AdLogger.StringDecoder2.AdStringDecoder(new byte[]{}, 72), hour + "");
        if (!TextUtils.isEmpty(cachedValueC)) {
            params.put(AdLogger.StringDecoder.decode(new byte[]{}, 130), cachedValueC);
        }
        if (!TextUtils.isEmpty(cachedValueD)) {
            params.put(AdLogger.StringDecoder2.AdStringDecoder(new byte[]{}, 27), cachedValueD);
        }
        if (!TextUtils.isEmpty(cachedValueA)) {
            params.put(AdLogger.StringDecoder.decode(new byte[]{}, 175), cachedValueA);
        }
        if (!TextUtils.isEmpty(cachedValueB)) {
            params.put(AdLogger.StringDecoder2.AdStringDecoder(new byte[]{}, 147), cachedValueB);
        }
        // Pruning runs only when entries exist. The length is checked again afterwards because
        // pruning can empty the array.
        if (orderArray != null && orderArray.length() > 0) {
            removeExpired();
            if (orderArray.length() > 0) {
                params.put(AdLogger.StringDecoder2.AdStringDecoder(new byte[]{}, 9), orderArray.toString());
            }
        }
        // Extras are merged last, so any key they share with the values above replaces those
        // values.
        HashMap<String, Object> extra = ConfigManager.getInstance().extraForUploading;
        if (extra != null && extra.size() > 0) {
            params.putAll(extra);
            LogUtil.logInfo(AdLogger.StringDecoder.decode(new byte[]{}, 177), AdLogger.StringDecoder.decode(new byte[]{}, 94) + extra.size());
        }
        // Sends the finished map as a single analytics event.
        AnalyticsManager.getInstance().recordEvent(AdLogger.StringDecoder.decode(new byte[]{}, 117), params);
    }

    public void onEvent(String event, Map<String, Object> params) {
        // For this event, only the C value is updated and saved.
        if (TextUtils.equals(AdLogger.StringDecoder.decode(new byte[]{}, 64), event)) {
            if (params.containsKey(AdLogger.StringDecoder.decode(new byte[]{}, 49))) {
                cachedValueC = (String) params.get(AdLogger.StringDecoder2.AdStringDecoder(new byte[]{}, 26));
                saveIfNotEmpty(AdLogger.StringDecoder2.AdStringDecoder(new byte[]{}, 193), cachedValueC);
            }
        }
        // Either of these two event names passes the same map to applyConfig.
        if (TextUtils.equals(AdLogger.StringDecoder2.AdStringDecoder(new byte[]{}, 120), event)
                || TextUtils.equals(AdLogger.StringDecoder2.AdStringDecoder(new byte[]{}, 252), event)) {
            applyConfig(params);
        }
    }

    public void load() {
        // A missing key reads as "", which report treats as absent.
        cachedValueC = PrefsStore2.getString(AdLogger.StringDecoder2.AdStringDecoder(new byte[]{}, 97), "");
        cachedValueD = PrefsStore2.getString(AdLogger.StringDecoder2.AdStringDecoder(new byte[]{}, 220), "");
        cachedValueA = PrefsStore2.getString(AdLogger.StringDecoder2.AdStringDecoder(new byte[]{}, 223), "");
        cachedValueB = PrefsStore2.getString(AdLogger.StringDecoder.decode(new byte[]{}, 196), "");
        String array = PrefsStore2.getString(AdLogger.StringDecoder2.AdStringDecoder(new byte[]{}, 188), "");
        // Empty stored text leaves orderArray unchanged, which is null on first use. Text that
        // fails to parse also leaves the previous value in place.
        if (array.length() > 0) {
            try {
                orderArray = new JSONArray(array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
