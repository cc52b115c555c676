/*
 * Holds the description of one plugin update package and converts it to and from a JSON string.
 * Instances order by versionCode through compareTo. toJson and fromJson both swallow errors and
 * return an empty string or null instead of throwing, so callers must check for those values.
 */
package com.vivo.unionsdk.m.plugin;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

import org.json.JSONObject;

public class UpdateInfo implements Comparable<UpdateInfo> {

    public String packageName;
    public int versionCode;
    public int size;
    public String downloadUrl;
    public String md5;
    public int flags;
    public boolean forced;

    @Override
    public int compareTo(UpdateInfo updateInfo) {
        if (updateInfo == null) {
            return 1;
        }

        return versionCode - updateInfo.versionCode;
    }

    /**
     * Each field is written in its own try block, and any failure returns an empty string instead
     * of partial JSON. That includes a null info, which throws as soon as the first field is read.
     */
    public static String toJson(UpdateInfo info) {
        JSONObject json = null;

        try {
            json = new JSONObject();
        } catch (Exception e) {
            return "";
        }

        try {
            json.put(StringDecoder.decode(new byte[]{}, 37), info.packageName);
        } catch (Exception e) {
            return "";
        }

        try {
            json.put(StringDecoder.decode(new byte[]{}, 195), info.versionCode);
        } catch (Exception e) {
            return "";
        }

        try {
            json.put(StringDecoder2.decode(new byte[]{}, 123), info.size);
        } catch (Exception e) {
            return "";
        }

        try {
            json.put(StringDecoder2.decode(new byte[]{}, 43), info.downloadUrl);
        } catch (Exception e) {
            return "";
        }

        try {
            json.put(StringDecoder2.decode(new byte[]{}, 253), info.md5);
        } catch (Exception e) {
            return "";
        }

        try {
            json.put(StringDecoder.decode(new byte[]{}, 245), info.flags);
        } catch (Exception e) {
            return "";
        }

        try {
            json.put(StringDecoder.decode(new byte[]{}, 141), info.forced);
        } catch (Exception e) {
            return "";
        }

        return json.toString();
    }

    /**
     * Reads every field with the strict getters, so a missing key, a wrong type or unparsable text
     * makes the whole call return null rather than a partly filled object.
     */
    public static UpdateInfo fromJson(String json) {
        try {
            UpdateInfo info = new UpdateInfo();
            JSONObject jsonObject = new JSONObject(json);
            info.packageName = jsonObject.getString(StringDecoder2.decode(new byte[]{}, 247));
            info.versionCode = jsonObject.getInt(StringDecoder.decode(new byte[]{}, 195));
            info.size = jsonObject.getInt(StringDecoder2.decode(new byte[]{}, 239));
            info.downloadUrl = jsonObject.getString(StringDecoder2.decode(new byte[]{}, 179));
            info.md5 = jsonObject.getString(StringDecoder.decode(new byte[]{}, 52));
            info.flags = jsonObject.getInt(StringDecoder2.decode(new byte[]{}, 122));
            info.forced = jsonObject.getBoolean(StringDecoder2.decode(new byte[]{}, 41));
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        // Wraps the toJson text between two fixed strings; when the conversion fails the middle
        // part is empty.
        return StringDecoder.decode(new byte[]{}, 69) + toJson(this) + StringDecoder.decode(new byte[]{}, 245);
    }
}
