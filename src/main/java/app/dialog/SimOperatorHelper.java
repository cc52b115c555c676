/*
 * Holds two static helpers. One sorts the device's SIM into carrier group 1, 2 or 3, or 0 when
 * nothing matches, first by operator code and, only when that code is null, by serial-number
 * prefix. The other joins sorted key/value pairs, a decoded suffix and the device's unique id,
 * then returns their upper-case hex digest.
 */
package app.dialog;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.rentatec.agh.xxy.wqe.xxx.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import app.assets.secure.HexDigests;
import app.strings.AltStringDecoder;
import app.common.text.codec.decoder.StringDecoder;

public class SimOperatorHelper {


    /**
     * Classifies the SIM carrier by the operator code, or by the start of the
     * SIM serial number when no operator code is available. Returns 0 if unknown.
     */
    public static int getSimCarrierType(Context context) {
        TelephonyManager  telephonyManager = (TelephonyManager) context.getSystemService(AltStringDecoder.decode(new byte[]{}, 106));
        String simOperator = telephonyManager.getSimOperator();
        // An operator code that matches no prefix, including an empty one, returns 0 straight
        // away; the serial number is read only when getSimOperator() returns null.
        if (simOperator != null) {
            if (simOperator.startsWith(StringDecoder.decode(new byte[]{}, 97))
                    || simOperator.startsWith(StringDecoder.decode(new byte[]{}, 240))
                    || simOperator.startsWith(AltStringDecoder.decode(new byte[]{}, 134))) {

                return 1;

            } else if (simOperator.startsWith(StringDecoder.decode(new byte[]{}, 126))
                    || simOperator.startsWith(AltStringDecoder.decode(new byte[]{}, 123))
                    || simOperator.startsWith(StringDecoder.decode(new byte[]{}, 162))) {

                return 2;

            } else if (simOperator.startsWith(StringDecoder.decode(new byte[]{}, 38))
                    || simOperator.startsWith(AltStringDecoder.decode(new byte[]{}, 49))
                    || simOperator.startsWith(StringDecoder.decode(new byte[]{}, 194))) {

                return 3;

            }
        } else {
            String sub = telephonyManager.getSimSerialNumber();
            // The serial must be longer than six characters after trimming, so one of exactly six
            // is skipped; for example " ABCDEFGH " trims to "ABCDEFGH" and is cut to "ABCDEF" for
            // an exact comparison.
            if (sub != null && sub.trim().length() > 6) {
                sub = sub.trim().substring(0, 6);
                if (sub.equals(AltStringDecoder.decode(new byte[]{}, 180))) {

                    return 1;

                } else if (sub.equals(AltStringDecoder.decode(new byte[]{}, 164))) {

                    return 2;

                } else if (sub.equals(AltStringDecoder.decode(new byte[]{}, 237))) {
                    return 3;

                }
            }

        }
        return 0;
    }


    /**
     * Joins the non-empty entries in key order (skipping one excluded key),
     * appends a trailing part and returns the upper-case digest.
     */
    public static String buildSignString(HashMap<String, String> orderInfoMap) {
        StringBuffer signStringBuffer = new StringBuffer();
        // The TreeMap copy orders keys in natural String order, so the signature does not depend
        // on HashMap iteration order; a null key in the input makes this copy throw
        // NullPointerException.
        TreeMap<String, String> map = new TreeMap<String, String>(orderInfoMap);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // A null or empty value drops the whole pair, key included.
            if (entry.getValue() != null && entry.getValue().length() > 0) {
                if (!AltStringDecoder.decode(new byte[]{}, 189).equals(entry.getKey())) {
                    signStringBuffer.append(entry.getKey());
                    signStringBuffer.append(StringDecoder.decode(new byte[]{}, 36));
                    signStringBuffer.append(entry.getValue());
                    signStringBuffer.append(StringDecoder.decode(new byte[]{}, 214));
                }
            }
        }
        // The suffix and unique id are appended after the pairs even when no pair qualified.
        signStringBuffer.append(AltStringDecoder.decode(new byte[]{}, 105)).append(Utils.getUniqueId());
        return HexDigests.hashHex(signStringBuffer.toString()).toUpperCase();
    }


}
