/*
 * Holds one ad's reporting fields and moves them to and from a string map of request parameters.
 * appendToMap writes each non-empty field under a key and joins the tags into one string.
 * parseFromMap reads the same fields from a map into an existing instance, splitting the tag
 * string back into a list, and leaves any field whose value is missing or empty unchanged. The
 * resolved getters look up the entry named by linkedId in PluginRegistry, so a linked record can
 * supply the title or source name.
 */
package com.vivo.sdkplugin.registry;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class AdReportInfo {

    public String clickUrl;
    public String slotId;
    public String linkedId;
    public String requestId;
    public String creativeId;
    public String landingUrl;
    public String adTitle;
    public String sourceName;
    public String pkgName;
    public String deeplinkUrl;
    public String downloadUrl;
    /**
     * Sent as one joined string by appendToMap and rebuilt by parseFromMap; empty entries are
     * skipped both ways.
     */
    public ArrayList<String> tags;
    public String ext;

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public AdReportInfo() {
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public void setLinkedId(String linkedId) {
        this.linkedId = linkedId;
    }

    public void setDeeplinkUrl(String deeplinkUrl) {
        this.deeplinkUrl = deeplinkUrl;
    }

    /**
     * A null or empty value is ignored, so the previous landing URL is kept.
     */
    public void setLandingUrl(String landingUrl) {
        if (TextUtils.isEmpty(landingUrl)) {
            return;
        }
        this.landingUrl = landingUrl;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Writes only non-empty fields and replaces any value already stored under the same key;
     * paramsMap must be non-null.
     */
    public void appendToMap(Map<String, String> paramsMap) {
        if (!TextUtils.isEmpty(slotId)) paramsMap.put(StringDecoder2.decode(new byte[]{}, 145), slotId);
        if (!TextUtils.isEmpty(linkedId)) paramsMap.put(StringDecoder2.decode(new byte[]{}, 151), linkedId);
        if (!TextUtils.isEmpty(requestId)) paramsMap.put(StringDecoder.decode(new byte[]{}, 13), requestId);
        if (!TextUtils.isEmpty(creativeId)) paramsMap.put(StringDecoder2.decode(new byte[]{}, 141), creativeId);
        if (!TextUtils.isEmpty(adTitle)) paramsMap.put(StringDecoder.decode(new byte[]{}, 183), adTitle);
        if (!TextUtils.isEmpty(landingUrl)) paramsMap.put(StringDecoder2.decode(new byte[]{}, 185), landingUrl);
        if (!TextUtils.isEmpty(sourceName)) paramsMap.put(StringDecoder2.decode(new byte[]{}, 151), sourceName);
        if (!TextUtils.isEmpty(pkgName)) paramsMap.put(StringDecoder2.decode(new byte[]{}, 161), pkgName);
        if (!TextUtils.isEmpty(clickUrl)) paramsMap.put(StringDecoder2.decode(new byte[]{}, 165), clickUrl);
        if (!TextUtils.isEmpty(deeplinkUrl)) paramsMap.put(StringDecoder2.decode(new byte[]{}, 107), deeplinkUrl);
        if (!TextUtils.isEmpty(downloadUrl)) paramsMap.put(StringDecoder.decode(new byte[]{}, 70), downloadUrl);
        // joinTags returns null for a null or empty list and an empty string when every tag is
        // empty; the check below skips both.
        String tagStr = joinTags(tags);
        if (!TextUtils.isEmpty(tagStr)) paramsMap.put(StringDecoder2.decode(new byte[]{}, 49), tagStr);
        if (!TextUtils.isEmpty(ext)) paramsMap.put(StringDecoder.decode(new byte[]{}, 4), ext);
    }

    /**
     * Prefers the non-empty title of the registry entry named by linkedId. Otherwise, or when
     * linkedId is empty or unregistered, it returns this entry's own title. Only one link is
     * followed, because getAdTitle is called on the linked entry.
     */
    public String getResolvedAdTitle() {
        if (!TextUtils.isEmpty(linkedId)) {
            AdReportInfo prev = PluginRegistry.getInstance().getEntry(linkedId);
            if(prev != null){
                String prevAdTitle = prev.getAdTitle();
                if(!TextUtils.isEmpty(prevAdTitle)){
                    return prevAdTitle;
                }
            }
        }
        return adTitle;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    /**
     * Unlike getResolvedAdTitle, this follows links recursively. Each linked entry resolves its
     * own link until one has an empty linkedId or no registry entry, and that entry's sourceName
     * is returned even if empty. This entry's sourceName is used only when no linked entry is
     * found.
     */
    public String getResolvedSourceName() {
        if (!TextUtils.isEmpty(linkedId)) {
            AdReportInfo prev = PluginRegistry.getInstance().getEntry(linkedId);
            if(prev != null){
                return prev.getResolvedSourceName();
            }
        }
        return sourceName;
    }

    public String getLinkedId() {
        return linkedId;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    /**
     * Copies each non-empty value from the map into adReportInfo through its setter. Missing or
     * empty values leave the field as it was, and a null or empty map changes nothing.
     * adReportInfo must be non-null once the map has entries.
     */
    public static void parseFromMap(Map<String, String> paramsMap, AdReportInfo adReportInfo) {
        if (paramsMap == null || paramsMap.size() <= 0) {
            return;
        }
        String slotId = paramsMap.get(StringDecoder2.decode(new byte[]{}, 254));
        if (!TextUtils.isEmpty(slotId)) {
            adReportInfo.setSlotId(slotId);
        }
        String linkedId = paramsMap.get(StringDecoder2.decode(new byte[]{}, 29));
        if (!TextUtils.isEmpty(linkedId)) {
            adReportInfo.setLinkedId(linkedId);
        }
        String requestId = paramsMap.get(StringDecoder.decode(new byte[]{}, 215));
        if (!TextUtils.isEmpty(requestId)) {
            adReportInfo.setRequestId(requestId);
        }
        String creativeId = paramsMap.get(StringDecoder2.decode(new byte[]{}, 230));
        if (!TextUtils.isEmpty(creativeId)) {
            adReportInfo.setCreativeId(creativeId);
        }
        String adTitle = paramsMap.get(StringDecoder2.decode(new byte[]{}, 140));
        if (!TextUtils.isEmpty(adTitle)) {
            adReportInfo.setAdTitle(adTitle);
        }
        String landingUrl = paramsMap.get(StringDecoder.decode(new byte[]{}, 75));
        if (!TextUtils.isEmpty(landingUrl)) {
            adReportInfo.setLandingUrl(landingUrl);
        }
        String sourceName = paramsMap.get(StringDecoder2.decode(new byte[]{}, 210));
        if (!TextUtils.isEmpty(sourceName)) {
            adReportInfo.setSourceName(sourceName);
        }
        String pkgName = paramsMap.get(StringDecoder2.decode(new byte[]{}, 243));
        if (!TextUtils.isEmpty(pkgName)) {
            adReportInfo.setPkgName(pkgName);
        }
        String clickUrl = paramsMap.get(StringDecoder2.decode(new byte[]{}, 151));
        if (!TextUtils.isEmpty(clickUrl)) {
            adReportInfo.setClickUrl(clickUrl);
        }
        String deeplinkUrl = paramsMap.get(StringDecoder2.decode(new byte[]{}, 112));
        if (!TextUtils.isEmpty(deeplinkUrl)) {
            adReportInfo.setDeeplinkUrl(deeplinkUrl);
        }
        String downloadUrl = paramsMap.get(StringDecoder.decode(new byte[]{}, 149));
        if (!TextUtils.isEmpty(downloadUrl)) {
            adReportInfo.setDownloadUrl(downloadUrl);
        }
        // Tags are replaced only when splitting yields at least one non-empty tag.
        String tagStr = paramsMap.get(StringDecoder.decode(new byte[]{}, 22));
        if (!TextUtils.isEmpty(tagStr)) {
            ArrayList<String> list = splitTags(tagStr);
            if (list != null && list.size() > 0) {
                adReportInfo.setTags(list);
            }
        }
        String ext = paramsMap.get(StringDecoder.decode(new byte[]{}, 163));
        if (!TextUtils.isEmpty(ext)) {
            adReportInfo.setExt(ext);
        }
    }

    /**
     * Appends a separator after every non-empty tag, including the last, so tags a and b give a,
     * separator, b, separator. splitTags drops the trailing empty piece this leaves.
     */
    private static String joinTags(ArrayList<String> tags) {
        String str = null;
        if (tags != null && tags.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (String t : tags) {
                if (TextUtils.isEmpty(t)) {
                    continue;
                }
                sb.append(t);
                sb.append(StringDecoder.decode(new byte[]{}, 120));
            }
            str = sb.toString();
        }
        return str;
    }

    /**
     * String.split treats the separator as a regular expression and removes trailing empty pieces.
     * Empty pieces in the middle, from adjacent separators, are filtered out here. For non-empty
     * input the result is never null, but it may be an empty list.
     */
    private static ArrayList<String> splitTags(String tagStr) {
        if (TextUtils.isEmpty(tagStr)) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        String[] tmp = tagStr.split(StringDecoder.decode(new byte[]{}, 25));
        if (tmp != null && tmp.length > 0) {
            for (String s : tmp) {
                if (!TextUtils.isEmpty(s)) {
                    list.add(s);
                }
            }
        }
        return list;
    }

}
