/*
 * Turns a parameter map into a signature string. buildSignedUrl takes the map's values and
 * URL-decodes each one. It then sorts them and joins them behind a decoded separator. Four-byte
 * sequences are dropped before the result is hashed by Wave.waveStringNet and returned URL-encoded
 * behind a decoded prefix. Keys never take part, so only the values decide the result. Failure
 * paths log or print and return an empty string instead of throwing.
 */
package com.vivo.unionsdk.url;

import android.content.Context;

import com.vivo.unionsdk.Wave;
import com.vivo.unionsdk.utils.LOG;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class UrlSigner {

    /**
     * A null map is logged with a fresh Throwable for its stack trace and returns an empty string.
     * An empty map also gives an empty string, through signList.
     */
    public static String buildSignedUrl(Context context, HashMap<String, String> params) {
        if (params == null) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 94), StringDecoder2.decode(new byte[]{}, 129), new Throwable());
            return "";
        }
        return signList(context, collectParams(params, true));
    }

    /**
     * Only values are collected, in the HashMap's unspecified order, which does no harm because
     * signList sorts them. Null values become empty strings, and a value is kept undecoded if the
     * charset is unsupported.
     */
    private static ArrayList<String> collectParams(HashMap<String, String> params, boolean isDecode) {
        ArrayList<String> arrayList = new ArrayList<>();
        if (!(params == null || params.isEmpty())) {
            Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                String value = iterator.next().getValue();
                if (value == null) {
                    value = "";
                }
                if (isDecode) {
                    try {
                        value = URLDecoder.decode(value, StringDecoder.decode(new byte[]{}, 245));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                arrayList.add(value);
            }
        }
        return arrayList;
    }

    private static String signList(Context context, ArrayList<String> params) {
        String str = "";
        if (params != null && params.size() > 0) {
            // Sorting makes the signature independent of map order: values b, a and a, b both join
            // as separator a separator b.
            Collections.sort(params);
            String[] p = new String[params.size()];
            for (int i = 0; i < params.size(); i++) {
                p[i] = params.get(i);
            }
            str = signAndEncode(context, (Object[]) p);
        }
        return str;
    }

    private static String signAndEncode(Context context, Object... params) {
        if (context == null || params == null) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 88), StringDecoder2.decode(new byte[]{}, 130));
            return "";
        }
        try {
            StringBuffer buffer = new StringBuffer();
            if (params != null) {
                int length = params.length;
                int i = 0;
                while (i < length) {
                    Object obj = params[i];
                    // Null elements count as empty strings, so they still add a separator.
                    if (obj == null) {
                        obj = "";
                    }
                    buffer.append(StringDecoder2.decode(new byte[]{}, 26)).append(obj.toString());
                    i++;
                }
            }
            // The hash is a long. Any Throwable from hashing or encoding is printed and returns an
            // empty string.
            long sign = Wave.waveStringNet(stripSupplementaryChars(buffer.toString()));
            return URLEncoder.encode(StringDecoder.decode(new byte[]{}, 196) + sign, StringDecoder.decode(new byte[]{}, 116));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return "";
        }
    }

    private static String stripSupplementaryChars(String string) {
        try {
            List<Byte> buf = new ArrayList<>();
            byte[] bytes = string.getBytes(StringDecoder.decode(new byte[]{}, 50));
            int byteslen = bytes.length;
            // A lead byte that matches the mask but has fewer than four bytes left is kept.
            // Otherwise the lead byte and the three bytes after it are skipped, so bytes 61 F0 9F
            // 98 80 62 become 61 62.
            for (int i = 0; i < byteslen; i++) {
                byte inbyte = bytes[i];
                // Skips four-byte UTF-8 sequences (lead byte 11110xxx)
                if ((inbyte & 0xf8) != 240 || byteslen - i < 4) {
                    buf.add(Byte.valueOf(inbyte));
                } else {
                    // Together with the loop's own increment, this skips four bytes.
                    i += 3;
                }
            }
            byte[] stripped = new byte[buf.size()];
            for (int j = 0; j < stripped.length; j++) {
                stripped[j] = buf.get(j).byteValue();
            }
            // An encoding failure is logged and returns an empty string, which the caller then
            // hashes like empty input.
            return new String(stripped, StringDecoder2.decode(new byte[]{}, 231));
        } catch (Exception e) {
            String exception = e.getMessage();
            LOG.e(StringDecoder.decode(new byte[]{}, 6), exception, e);
            return "";
        }
    }
}
