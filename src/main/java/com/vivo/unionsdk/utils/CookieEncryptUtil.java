/*
 * Keeps one encrypted string per user id in a private preferences file, together with the AES key
 * and the last account id. key makes a random 16-byte key on first use and reuses it after that;
 * encrypt seals the data with AES-GCM and saves Base64 iv:ciphertext under c_ plus the user id,
 * and decrypt splits that value to reverse it.
 */
package com.vivo.unionsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Keeps each account's web cookies encrypted (AES-GCM, a key made on first use) in the app's preferences. */
public class CookieEncryptUtil {
    private static final String PREFS = "union_cookies";
    private static final String KEY = "key";
    private static final String LAST_ACCOUNT = "last_account";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static SecretKeySpec key(Context context) {
        String stored = prefs(context).getString(KEY, null);
        if (stored == null) {
            byte[] raw = new byte[16];
            new SecureRandom().nextBytes(raw);
            stored = Base64.encodeToString(raw, Base64.NO_WRAP);
            prefs(context).edit().putString(KEY, stored).apply();
        }
        return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
    }

    public static boolean encrypt(Context context, String userId, String data) throws Exception {
        // Each call takes a fresh random 12-byte IV, as GCM must not reuse an IV under one key,
        // and stores it beside the text so decrypt can rebuild the GCMParameterSpec.
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key(context), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(data.getBytes("UTF-8"));
        String value = Base64.encodeToString(iv, Base64.NO_WRAP) + ":" + Base64.encodeToString(sealed, Base64.NO_WRAP);
        // commit writes synchronously and returns its outcome, so false means nothing was saved.
        return prefs(context).edit().putString("c_" + userId, value).commit();
    }

    public static String decrypt(Context context, String userId) throws Exception {
        String value = prefs(context).getString("c_" + userId, null);
        if (value == null) {
            return null;
        }
        String[] parts = value.split(":");
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key(context), new GCMParameterSpec(128, Base64.decode(parts[0], Base64.NO_WRAP)));
        // doFinal checks the 128-bit tag and throws when the key or the stored text no longer
        // match, for example after the key entry is cleared and a new key is made.
        return new String(cipher.doFinal(Base64.decode(parts[1], Base64.NO_WRAP)), "UTF-8");
    }

    public static String getLastAccount(Context context) {
        return prefs(context).getString(LAST_ACCOUNT, null);
    }

    public static void updateLastAccount(Context context, String userId) {
        prefs(context).edit().putString(LAST_ACCOUNT, userId).apply();
    }
}
