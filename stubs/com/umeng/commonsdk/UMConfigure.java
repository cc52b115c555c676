package com.umeng.commonsdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** Stand-in for the analytics SDK's setup class: only its device id (ZID), made once and kept on the device. */
public class UMConfigure {
    public static synchronized String getUmengZID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("umeng_zid", Context.MODE_PRIVATE);
        String zid = prefs.getString("zid", null);
        if (zid == null) {
            zid = UUID.randomUUID().toString();
            prefs.edit().putString("zid", zid).apply();
        }
        return zid;
    }
}
