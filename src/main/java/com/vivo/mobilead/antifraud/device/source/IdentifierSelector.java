/*
 * Chooses one identifier source for the device by matching the lower-cased manufacturer name
 * against a chain of decoded substrings, then hands reads to that source. The choice is made once,
 * in the context constructor, and fetchIdentifier passes the fixed limit of 150 to the chosen
 * source's own fetchIdentifier overload. A separate static helper reads five int extras from a
 * sticky broadcast into a map, using the statically held application context rather than this
 * instance's context.
 */
package com.vivo.mobilead.antifraud.device.source;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.vivo.mobilead.antifraud.report.AppContextHolder;

import java.util.HashMap;
import java.util.Map;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class IdentifierSelector {

    /**
     * Its unit is decided by the source's fetchIdentifier overload that receives it.
     */
    private static final long FETCH_TIMEOUT = 150L;

    /**
     * Null when the context is null or no manufacturer rule matches, and fetchIdentifier then
     * returns an empty string.
     */
    private IdentifierSource source;
    private Context context;

    /**
     * Leaves both fields null, so fetchIdentifier on an instance built this way always returns an
     * empty string.
     */
    public IdentifierSelector() {
    }

    public IdentifierSelector(Context paramContext) {
        this.context = paramContext;
        this.source = provideSource(paramContext);
    }

    public final String fetchIdentifier() {
        if (this.source == null) {
            return "";
        }
        return this.source.fetchIdentifier(FETCH_TIMEOUT);
    }

    // Picks a source by matching the lower-cased device manufacturer.
    private IdentifierSource provideSource(Context paramContext) {
        IdentifierSource selected;
        // Branches are tested top to bottom and the first substring found wins. A manufacturer
        // name that contains two of the decoded names gets the earlier source, so reordering the
        // chain changes which source such a device uses.
        if (paramContext != null) {
            // The manufacturer is lower-cased with the default locale before the contains checks,
            // so each decoded name is compared against a lower-case string.
            String str = Build.MANUFACTURER.toLowerCase();
            if (str.contains(StringDecoder2.decode(new byte[] {}, 133))) {
                selected = new BindingIdentifierSource(paramContext);
            } else if (str.contains(StringDecoder2.decode(new byte[] {}, 127))) {
                selected = new ManufacturerSourceA(paramContext);
            } else if (str.contains(StringDecoder2.decode(new byte[] {}, 177))) {
                selected = new ManufacturerSourceB(paramContext);
            } else if (str.contains(StringDecoder2.decode(new byte[] {}, 108))) {
                selected = new ProviderQueryIdentifierSource(paramContext);
            } else if (str.contains(StringDecoder.decode(new byte[] {}, 7))) {
                selected = new ProviderCallIdentifierSource(paramContext);
            } else if (str.contains(StringDecoder.decode(new byte[] {}, 190))) {
                selected = new ManufacturerSourceC(paramContext);
            } else if (str.contains(StringDecoder2.decode(new byte[] {}, 212))) {
                selected = new ManufacturerSourceD(paramContext);
            } else if (str.contains(StringDecoder2.decode(new byte[] {}, 97))) {
                selected = new ManufacturerSourceE(paramContext);
            } else if (str.contains(StringDecoder.decode(new byte[] {}, 100))) {
                selected = new ContentQueryIdentifierSource(paramContext);
            } else if (str.contains(StringDecoder.decode(new byte[] {}, 157))) {
                selected = new ReflectionIdentifierSource(paramContext);
            } else if (str.contains(StringDecoder2.decode(new byte[] {}, 128))) {
                selected = new ServiceBindingIdentifierSource(paramContext);
            } else {
                // No rule matched, so the selector has no source.
                selected = null;
            }
        } else {
            selected = null;
        }
        return selected;
    }

    /**
     * Runs the same kind of manufacturer-substring chain against the stored context, with its own
     * decoded strings. The first match wins, and null is returned when the context is null or
     * nothing matches.
     */
    private IdentifierSource selectSource() {
        if (this.context == null) {
            return null;
        }
        String str = Build.MANUFACTURER.toLowerCase();
        if (str.contains(StringDecoder2.decode(new byte[] {}, 229))) {
            return new BindingIdentifierSource(this.context);
        }
        if (str.contains(StringDecoder2.decode(new byte[] {}, 89))) {
            return new ManufacturerSourceA(this.context);
        }
        if (str.contains(StringDecoder2.decode(new byte[] {}, 218))) {
            return new ManufacturerSourceB(this.context);
        }
        if (str.contains(StringDecoder2.decode(new byte[] {}, 19))) {
            return new ProviderQueryIdentifierSource(this.context);
        }
        if (str.contains(StringDecoder2.decode(new byte[] {}, 118))) {
            return new ProviderCallIdentifierSource(this.context);
        }
        if (str.contains(StringDecoder2.decode(new byte[] {}, 90))) {
            return new ManufacturerSourceC(this.context);
        }
        if (str.contains(StringDecoder2.decode(new byte[] {}, 131))) {
            return new ManufacturerSourceD(this.context);
        }
        if (str.contains(StringDecoder2.decode(new byte[] {}, 169))) {
            return new ManufacturerSourceE(this.context);
        }
        if (str.contains(StringDecoder2.decode(new byte[] {}, 47))) {
            return new ContentQueryIdentifierSource(this.context);
        }
        if (str.contains(StringDecoder.decode(new byte[] {}, 97))) {
            return new ReflectionIdentifierSource(this.context);
        }
        if (str.contains(StringDecoder.decode(new byte[] {}, 26))) {
            return new ServiceBindingIdentifierSource(this.context);
        }
        return null;
    }

    /**
     * Reads five int extras from a sticky broadcast and stores them under decoded keys.
     * Stops at the first failure and returns what has been collected so far.
     */
    public static Map<String, Integer> readStickyBroadcastExtras() {
        Map<String, Integer> extrasMap = new HashMap<>();
        // When the statically held context is null, the method returns an empty map without
        // touching any broadcast.
        Context context = AppContextHolder.context;
        if (context == null) {
            return extrasMap;
        }
        int firstExtra;
        int secondExtra;
        int thirdExtra;
        int fourthExtra;
        int fifthExtra;
        try {
            // A null receiver only returns the current sticky intent
            Intent intent = context.registerReceiver(null, new IntentFilter(StringDecoder.decode(new byte[] {}, 19)));

            // No sticky broadcast for this action is held yet, so there is nothing to read and the
            // map stays empty.
            if (intent == null) {
                return extrasMap;
            }

            // Each extra falls back to a default when absent: 0 for four of them and 100 for the
            // third. A missing third value therefore reads as 100, not 0.
            firstExtra = intent.getIntExtra(StringDecoder2.decode(new byte[] {}, 184), 0);
            secondExtra = intent.getIntExtra(StringDecoder2.decode(new byte[] {}, 171), 0);
            thirdExtra = intent.getIntExtra(StringDecoder.decode(new byte[] {}, 246), 100);
            fourthExtra = intent.getIntExtra(StringDecoder2.decode(new byte[] {}, 116), 0);
            fifthExtra = intent.getIntExtra(StringDecoder.decode(new byte[] {}, 18), 0);
        } catch (Exception ignored) {
            // Nothing is put until all five values are read, so a failure while registering or
            // reading returns an empty map.
            return extrasMap;
        }

        // Keys are decoded one at a time. Because HashMap replaces on an equal key, two decoded
        // keys that come out equal leave the map with fewer than five entries, for example four
        // entries when the third key equals the first.
        String firstKey = StringDecoder.decode(new byte[] {}, 44);
        try {
            extrasMap.put(firstKey, firstExtra);
        } catch (Exception ignored) {
            return extrasMap;
        }
        String secondKey = StringDecoder2.decode(new byte[] {}, 11);
        try {
            extrasMap.put(secondKey, secondExtra);
        } catch (Exception ignored) {
            return extrasMap;
        }
        String thirdKey = StringDecoder2.decode(new byte[] {}, 212);
        try {
            extrasMap.put(thirdKey, thirdExtra);
        } catch (Exception ignored) {
            return extrasMap;
        }
        String fourthKey = StringDecoder2.decode(new byte[] {}, 119);
        try {
            extrasMap.put(fourthKey, fourthExtra);
        } catch (Exception ignored) {
            return extrasMap;
        }
        String fifthKey = StringDecoder.decode(new byte[] {}, 116);
        try {
            extrasMap.put(fifthKey, fifthExtra);
        } catch (Exception ignored) {
        }

        return extrasMap;
    }
}
