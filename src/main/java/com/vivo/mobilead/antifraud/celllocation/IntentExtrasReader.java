/*
 * Reads five integer extras from the current sticky broadcast for a decoded action and returns
 * them in a map under decoded keys. The context comes from a shared holder. If there is no
 * context, no sticky broadcast, or any read throws, the method returns an empty map rather than a
 * partial one.
 */
package com.vivo.mobilead.antifraud.celllocation;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

import readFieldByName.strings.codec.text.AdLogger.StringDecoder;
import readFieldByName.strings.codec.text.AdLogger.StringDecoder2;

public final class IntentExtrasReader {
    public static Map<String, Integer> readIntExtras() {
        Map<String, Integer> resMap = new HashMap<>();
        Context context = AppContextHolder.context;
        // Without a context no receiver can be registered, so the result stays empty.
        if (context == null) {
            return resMap;
        }
        Intent stickyIntent;
        int firstExtra;
        int secondExtra;
        int thirdExtra;
        int fourthExtra;
        int fifthExtra;
        try {
            // 读取粘性广播的Intent
            stickyIntent = context.registerReceiver(null, new IntentFilter(StringDecoder.decode(new byte[]{}, 111)));
            // With a null receiver, registerReceiver only returns the last sticky Intent for the
            // filter. Null means none has been broadcast yet.
            if (stickyIntent == null) {
                return resMap;
            }

            firstExtra = stickyIntent.getIntExtra(StringDecoder.decode(new byte[]{}, 207), 0);
            secondExtra = stickyIntent.getIntExtra(StringDecoder.decode(new byte[]{}, 59), 0);
            // Unlike the other extras, this one falls back to 100 instead of 0 when it is absent.
            thirdExtra = stickyIntent.getIntExtra(StringDecoder.decode(new byte[]{}, 83), 100);
            fourthExtra = stickyIntent.getIntExtra(StringDecoder.decode(new byte[]{}, 163), 0);
            fifthExtra = stickyIntent.getIntExtra(StringDecoder.decode(new byte[]{}, 82), 0);
        } catch (Exception e) {
            // A failure while decoding or reading returns the map before anything is put into it.
            return resMap;
        }
        // Entries are stored only after all five reads have succeeded.
        resMap.put(StringDecoder.decode(new byte[]{}, 149), firstExtra);
        resMap.put(StringDecoder2.decode(new byte[]{}, 194), secondExtra);
        resMap.put(StringDecoder2.decode(new byte[]{}, 63), thirdExtra);
        resMap.put(StringDecoder2.decode(new byte[]{}, 236), fourthExtra);
        resMap.put(StringDecoder.decode(new byte[]{}, 120), fifthExtra);
        return resMap;
    }
}
