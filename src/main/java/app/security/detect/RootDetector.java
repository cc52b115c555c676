/*
 * Flags a device as rooted or emulated by matching lowercased Build values against fixed
 * substrings, then against two Build fields read by reflection. It also reads one value from a
 * content provider.
 */
package app.security.detect;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import java.lang.reflect.Field;

import app.support.text.codec.impl.AltStringDecoder;
import app.common.text.codec.decoder.StringDecoder;

/**
 * Heuristic checks on build properties, plus a content-provider lookup helper.
 */
public class RootDetector {

    /**
     * Mapping null to an empty string lets every later contains() call run without a null check;
     * an empty value matches no non-empty substring.
     */
    public static String toLowerSafe(String input) {
        return (input == null ? "" : input.toLowerCase());
    }

    /**
     * Checks run in order and the first hit returns true. So a device that matches an early string
     * rule never reaches the reflective checks below.
     */
    public static boolean isDeviceRooted() {
        String type = toLowerSafe(Build.TYPE);
        String tags = toLowerSafe(Build.TAGS);
        String product = toLowerSafe(Build.PRODUCT);
        String model = toLowerSafe(Build.MODEL);
        String manufacturer = toLowerSafe(Build.MANUFACTURER);
        String fingerprint = toLowerSafe(Build.FINGERPRINT);
        String host = toLowerSafe(Build.HOST);

        if (type.contains(AltStringDecoder.decode(new byte[]{}, 220)) || type.contains(AltStringDecoder.decode(new byte[]{}, 77))) {
            return true;
        }
        if (product.contains(StringDecoder.decode(new byte[]{}, 178))) {
            return true;
        }
        if (model.contains(StringDecoder.decode(new byte[]{}, 123)) || model.contains(AltStringDecoder.decode(new byte[]{}, 145))) {
            return true;
        }
        if (manufacturer.contains(StringDecoder.decode(new byte[]{}, 0))) {
            return true;
        }
        // Fingerprint and host are tested together, and any one of these eight substrings is
        // enough.
        if (fingerprint.contains(StringDecoder.decode(new byte[]{}, 73)) || fingerprint.contains(AltStringDecoder.decode(new byte[]{}, 104)) || fingerprint.contains(AltStringDecoder.decode(new byte[]{}, 123)) || fingerprint.contains(AltStringDecoder.decode(new byte[]{}, 251))
                || host.contains(StringDecoder.decode(new byte[]{}, 149)) || host.contains(AltStringDecoder.decode(new byte[]{}, 203)) || host.contains(AltStringDecoder.decode(new byte[]{}, 5)) || host.contains(StringDecoder.decode(new byte[]{}, 199))) {
            return true;
        }
        if (tags.contains(AltStringDecoder.decode(new byte[]{}, 163))) {
            return true;
        }

        // Compare hidden Build fields, read by reflection, against expected values
        Field buildField;
        // If the first hidden field cannot be found or opened, the method answers false and skips
        // both reflective comparisons.
        try {
            buildField = Build.class.getDeclaredField(AltStringDecoder.decode(new byte[]{}, 93));
            buildField.setAccessible(true);
        } catch (Exception e) {
            return false;
        }
        String expected = StringDecoder.decode(new byte[]{}, 205);
        Field secondBuildField;
        try {
            // The field is read as a static field, so the instance argument is null. A null field
            // value makes toString() throw, and the catch then returns false.
            if (expected.equals(buildField.get(null).toString())) {
                return true;
            }
            secondBuildField = Build.class.getDeclaredField(AltStringDecoder.decode(new byte[]{}, 19));
            secondBuildField.setAccessible(true);
        } catch (Exception e) {
            return false;
        }
        // Reached only when the first field's value differs from its expected string.
        String secondExpected = StringDecoder.decode(new byte[]{}, 13);
        try {
            if (secondExpected.equals(secondBuildField.get(null).toString())) {
                return true;
            }
        } catch (Exception ignored) {
            // unreadable field counts as a non-match
        }
        return false;
    }

    /**
     * Sends one query with a single selection argument, name, and returns column 0 of the first
     * row. It returns null when there is no cursor, no rows or any exception.
     */
    public static String queryValue(Context context, String name) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Uri.parse(StringDecoder.decode(new byte[]{}, 243)), new String[]{}, StringDecoder.decode(new byte[]{}, 44), new String[]{(name)}, null);
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            String value = cursor.getString(0);
            return value;
        } catch (Exception e) {
            return null;
        } finally {
            // The finally block closes the cursor on every path, including the early null return
            // and exceptions.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
