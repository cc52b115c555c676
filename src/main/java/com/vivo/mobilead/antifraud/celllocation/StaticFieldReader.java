/*
 * Collects selected static fields of a class named by a decoded string, mapping each lowercase
 * field name to its value as a string. It gets the declared fields through ReflectUtil and keeps
 * those whose lowercase name appears in a decoded name list. When includeExtraField is true, it
 * also stores one extra static value under its own key and uses a different name list. Any
 * exception stops collection and returns what was gathered so far.
 */
package com.vivo.mobilead.antifraud.celllocation;

import com.vivo.mobilead.antifraud.crypto.CodecUtils;
import com.vivo.mobilead.antifraud.crypto.ReflectUtil;

import java.lang.reflect.Field;
import java.util.HashMap;

import readFieldByName.strings.codec.text.AdLogger.StringDecoder;
import readFieldByName.strings.codec.text.AdLogger.StringDecoder2;

public final class StaticFieldReader {
    public static HashMap<String, String> collectStaticFields(boolean includeExtraField) {
        HashMap<String, String> result = new HashMap();

        try {
            String className = CodecUtils.decodeString(StringDecoder2.decode(new byte[]{-66, -37, -30, -45, -22, -120, -80, -44, -19, -35, -28, -46, -21, -119, -19, -36, -27, -43, -19, -114, -22, -37, -71, -35, -27, -124, -67, -117, -78, -127, -72, -38}, 135));
            Field[] fields = ReflectUtil.getDeclaredFields(className);
            String fieldNames;
            if (includeExtraField) {
                try {
                    // The extra value is read inside its own try, so a failure here does not skip
                    // the field loop below.
                    Object extraValue = ReflectUtil.getStaticFieldValue(className, CodecUtils.decodeString(StringDecoder.decode(new byte[]{}, 161)));
                    if (extraValue != null) {
                        result.put(CodecUtils.decodeString(StringDecoder2.decode(new byte[]{}, 146)), extraValue.toString());
                    }
                } catch (Throwable ignored) {
                }

                // With the flag set, this name list replaces the one used otherwise.
                fieldNames = StringDecoder.decode(new byte[]{}, 199);
            } else {
                fieldNames = StringDecoder2.decode(new byte[]{}, 50);
            }

            // 只保留名称出现在列表中的静态字段
            fieldNames = CodecUtils.decodeString(fieldNames);
            Field[] allFields = fields;
            int count = fields.length;

            for (int i = 0; i < count; ++i) {
                Field field = allFields[i];
                field.setAccessible(true);
                String key = field.getName().toLowerCase();
                // contains is a substring test on the whole list text, so a name that occurs
                // inside a longer listed name also matches.
                if (fieldNames.contains(key)) {
                    // get(null) works only for static fields. An instance field or a null value
                    // throws here, and the outer catch then ends the loop, leaving later fields
                    // out.
                    result.put(key, field.get((Object) null).toString());
                }
            }
        } catch (Exception ignored) {
        }

        return result;
    }
}
