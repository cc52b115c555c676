/*
 * Stores the uid, key, display size and last pay-fail time in one preferences file, and reads the
 * uid and key back for login; each write uses apply, so it reaches disk in the background.
 */
package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/** What the SDK keeps of the account session between runs. */
public class AccountSession {
    private static AccountSession instance;
    private final SharedPreferences prefs;

    private AccountSession(Context context) {
        // The application context keeps the singleton from holding the first caller's activity.
        prefs = context.getApplicationContext().getSharedPreferences("union_session", Context.MODE_PRIVATE);
    }

    public static synchronized AccountSession getInstance(Context context) {
        if (instance == null) {
            // Created with the first context; contexts passed later are ignored.
            instance = new AccountSession(context);
        }
        return instance;
    }

    public void saveUid(String uid) {
        prefs.edit().putString("uid", uid).apply();
    }

    public void saveKey(String key) {
        prefs.edit().putString("key", key).apply();
    }

    public void saveDisplaySize(int width, int height) {
        prefs.edit().putInt("width", width).putInt("height", height).apply();
    }

    public int[] getDisplaySize() {
        // Both values are 0 until saveDisplaySize has run.
        return new int[]{prefs.getInt("width", 0), prefs.getInt("height", 0)};
    }

    public void setLastPayFailTime(long time) {
        prefs.edit().putLong("lastPayFail", time).apply();
    }

    /** The last account, for the service's login page. */
    public String getLoginExtra() {
        return prefs.getString("uid", "");
    }

    public Map<String, String> getLoginParams() {
        // A new map on each call; a value never saved comes back as an empty string.
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", prefs.getString("uid", ""));
        params.put("key", prefs.getString("key", ""));
        return params;
    }
}
