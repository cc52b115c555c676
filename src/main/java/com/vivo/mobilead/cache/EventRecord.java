/*
 * Mutable record of one ad event, built with a request id, source, timestamp, category, error code
 * and offset, with further details such as title, package, URLs, token, position, attempt, page
 * index and ad model set later through setters. The field names do not match the accessors, so the
 * getters and setters are the reliable map of what each field holds. The two-argument constructor
 * stamps the current time, category 1, error code 0 and offset -1, while the six-argument one
 * takes all six values as given. parseSlotId derives a short value from the request id and keeps
 * it in subContent. The static fillParams fills a map of values into a URL through
 * ErrorReporter.fillParam.
 */
package com.vivo.mobilead.cache;

import android.text.TextUtils;

import com.vivo.mobilead.manager.ErrorReporter;
import com.vivo.ad.model.AdModel;
import com.vivo.mobilead.util.LogUtil;


import java.util.Map;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

import org.json.JSONObject;

public class EventRecord {
    private AdModel bottomHookContent;
    private int category;
    private String title;
    /**
     * Error code: 0 from the short constructor, otherwise set by the full constructor or
     * setErrorCode.
     */
    private int mainContent;
    private String elseBranch;
    private String nameMainContent;
    /**
     * Holds the last value parseSlotId derived; it stays null until the request id contains the
     * decoded marker.
     */
    private String subContent;
    private String ifCondition;
    private int indexPosition;
    private String mainBody;
    private int attempt = 0;
    private int pageIndex;
    /**
     * Offset: -1 from the short constructor.
     */
    private long LongPrint;
    private String appVersion;
    /**
     * Event time in milliseconds, returned by getTimestamp.
     */
    private long stringContent;
    private String downverAgentUserId;
    /**
     * Read by isEnabled; it starts true and nothing in this class changes it.
     */
    private boolean symbolNoneSym = true;
    private String stringIndirect;

    public int getPosition() {
        return indexPosition;
    }

    public EventRecord(String requestId0,
                       String imagePos) {
        this.nameMainContent = requestId0;
        this.mainBody = imagePos;
        this.stringContent = System.currentTimeMillis();
        this.category = 1;
        this.mainContent = 0;
        this.LongPrint = -1L;
    }

    public void setPosition(int pos) {
        this.indexPosition = pos;
    }

    // Takes up to three characters following the located marker in the request id
    public String parseSlotId() {
        if (!TextUtils.isEmpty(nameMainContent) && nameMainContent.contains(StringDecoder2.decode(new byte[]{}, 80))) {
            // start is fixed at six characters past where the decoded string begins. If that
            // string is absent, indexOf gives -1 and start is 5.
            int start = nameMainContent.indexOf(StringDecoder.decode(new byte[]{}, 19)) + 6;
            int end = start + 3;
            // end is compared with length - 1. Example: a length of 10 and a start of 8 give an
            // end of 11, so substring(8) returns the last 2 characters. A start of 6 gives an end
            // of 9, which is not above 9, so substring(6, 9) returns 3. If start exceeds the
            // length, substring throws StringIndexOutOfBoundsException.
            if (end > nameMainContent.length() - 1) {
                this.subContent = nameMainContent.substring(start);
            } else {
                this.subContent = nameMainContent.substring(start, end);
            }
            LogUtil.debug(StringDecoder.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 171) + subContent);
        }
        // When the marker is missing, the value from an earlier call is returned, or null if none
        // has run.
        return subContent;
    }

    public long getTimestamp() {
        return stringContent;
    }

    public void setViewUrl(String viewUrl) {
        this.ifCondition = viewUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getPackageName() {
        return elseBranch;
    }

    public String getToken() {
        return downverAgentUserId;
    }

    public int getCategory() {
        return category;
    }

    public AdModel getAdModel() {
        return bottomHookContent;
    }

    public String getMaterialUrl() {
        return stringIndirect;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getErrorCode() {
        return mainContent;
    }

    public long getOffset() {
        return LongPrint;
    }

    public String getViewUrl() {
        // Null and "" both come back as "", so callers never receive null here.
        return TextUtils.isEmpty(ifCondition) ? "" : ifCondition;
    }

    public String getRequestId() {
        return nameMainContent;
    }

    public boolean isEnabled() {
        return symbolNoneSym;
    }

    @Override
    public String toString() {
        // Leaves out title, token, ad model, page index and the enabled flag, and shows subContent
        // only as last cached, without calling parseSlotId.
        return StringDecoder2.decode(new byte[]{}, 89) + LongPrint + StringDecoder2.decode(new byte[]{}, 43) + nameMainContent + StringDecoder.decode(new byte[]{}, 18) + stringContent + StringDecoder2.decode(new byte[]{}, 249) + category + StringDecoder2.decode(new byte[]{}, 32) + mainContent + StringDecoder2.decode(new byte[]{}, 149) + mainBody + StringDecoder2.decode(new byte[]{}, 154) + stringIndirect + StringDecoder2.decode(new byte[]{}, 51) + elseBranch + StringDecoder2.decode(new byte[]{}, 119) + appVersion + StringDecoder2.decode(new byte[]{}, 227) + indexPosition + StringDecoder.decode(new byte[]{}, 208) + attempt + StringDecoder.decode(new byte[]{}, 130) + subContent + StringDecoder.decode(new byte[]{}, 187) + ifCondition + StringDecoder.decode(new byte[]{}, 157);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPackageName(String packageName) {
        this.elseBranch = packageName;
    }

    public void setErrorCode(int errorCode) {
        this.mainContent = errorCode;
    }

    public int getAttempt() {
        return attempt;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setAdModel(AdModel adModel) {
        this.bottomHookContent = adModel;
    }

    public void setAttempt(int attempt) {
        this.attempt = attempt;
    }

    public void setMaterialUrl(String materialUrl) {
        this.stringIndirect = materialUrl;
    }

    public String getSource() {
        return mainBody;
    }

    /**
     * With null params the URL comes back unchanged and nothing is logged. Entries with a null or
     * empty value are skipped, and the rest are applied in the map's iteration order. The JSON
     * that is logged still lists every entry, including the skipped ones.
     */
    public static String fillParams(String url, Map<String, String> params) {
        if (params != null) {
            for (String key : params.keySet()) {
                String value = params.get(key);
                if (!TextUtils.isEmpty(value)) {
                    url = ErrorReporter.fillParam(url, key, value);
                }
            }
            JSONObject paramsJson = new JSONObject(params);
            LogUtil.info(StringDecoder2.decode(new byte[]{}, 3), paramsJson.toString());
            LogUtil.info(StringDecoder2.decode(new byte[]{}, 87), url);
        }
        return url;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setToken(String token) {
        this.downverAgentUserId = token;
    }

    /**
     * Takes the six core values exactly as given, with no defaults. The other fields keep their
     * initial values: attempt 0, enabled true, and null or zero elsewhere.
     */
    public EventRecord(String requestId, String source,
                       long timestamp,
                       int category,
                       int errorCode, long offset) {
        this.nameMainContent = requestId;
        this.mainBody = source;
        this.stringContent = timestamp;
        this.category = category;
        this.mainContent = errorCode;
        this.LongPrint = offset;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setOffset(long offset) {
        this.LongPrint = offset;
    }
}
