/*
 * Keeps one ad source's config as a flat map of strings and tracks the source through a load and
 * an open, posting each step on the default EventBus. A source is filled by init or applyParams,
 * and both parse the id again from the merged map each time. Platform agents then move the state:
 * markPrepared and notifyLoaded on load, onShow and onClose or an open failure on open. A load
 * outcome posts CodedArgs 20 with the position name, and a click posts a JsonRecord of event type
 * 0. The open's outcome posts one JsonRecord of type 3, at most once per prepareAd. Most other
 * methods forward to one of these paths.
 */
package ad.manager;

import android.content.Context;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

import ad.sdk.core.model.AdData;
import ad.sdk.core.model.AdRequest;
import app.assets.secure.LogUtil;
import app.bootstrap.SdkCore;
import app.launch.CodedArgs;
import app.launch.JsonRecord;

/**
 * One ad source of a game position, as the ad config describes it (id, name, type, platform, the
 * platform's code id ...), with its state. Its events go back to the game: clicks and the result of
 * an open as {@link JsonRecord} events, the load outcome as CodedArgs 20, the start splash as 25.
 */
public class AdInfo {
    /**
     * Passed as the platform field of every JsonRecord that toRecord builds.
     */
    public static final int PRIMARY_PLATFORM = 1;
    /**
     * Life states of the source. loadFailed and openFailed both end in CANCELLED, and onClose and
     * markClosed end in EXPIRED. RemoteConfig.loadRemoteConfig registers a source again only in
     * these two states or when no AdInfo is known for its id.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_OPENING = 3;
    public static final int STATE_OPENED = 4;
    public static final int STATE_EXPIRED = 5;
    public static final int STATE_CANCELLED = 6;
    private static final String TAG = "AdInfo";

    /**
     * reportEvent posts these names as the string of CodedArgs 25.
     */
    public enum AdEvent { LOAD_SUCCESS, LOAD_ERROR, SHOW_SPLASH, CLICK_SPLASH, SPLASH_FINISHED, CLOSE_SPLASH, AD_CLOSED }

    /**
     * These are only written to the log by the static report methods.
     */
    public enum AdReportEvent { LOAD_FAIL, LOAD_FAILED, SHOW_FAIL, EVENT_SHOW, EVENT_CLICK, EVENT_CLOSE }

    /**
     * bindRequest passes the native data to onLoaded. onError gets the text of the whole param map
     * and the failure message.
     */
    public interface Callback {
        void onLoaded(AdData adData);

        void onError(String jsonData, String message);
    }

    /**
     * onClose runs this before it changes the state and posts the result.
     */
    public interface CloseListener {
        void onDismiss();
    }

    /**
     * Every config value is kept as text. getExtras, getParams and getExtraMap hand out this live
     * map, so writes through them change what the getters return.
     */
    private final HashMap<String, String> params = new HashMap<>();
    /**
     * This is the time the object was built, not the time of the load or the open.
     */
    private final long timestamp = System.currentTimeMillis();
    private int id = -1;
    private int state = STATE_IDLE;
    /**
     * Lets postResult send only one result per open. Only prepareAd clears it again.
     */
    private boolean resultSent;
    /**
     * setDelay sets this and cancelTimer sets it to zero.
     */
    private int delay;
    /**
     * The last failure's code and message, kept so that notifyBlocked can report them again as an
     * open failure.
     */
    private String statusCode = "";
    private String statusMsg = "";
    private Callback callback;
    private CloseListener closeListener;

    /**
     * A source built this way has id -1 until init or applyParams supplies an id.
     */
    public AdInfo() {
    }

    /**
     * A map without a numeric "id" leaves the id at -1.
     */
    public AdInfo(HashMap<String, String> params) {
        applyParams(params);
    }

    /** Reads the config of one ad source (a JSON object); it must name its id. */
    public boolean init(String json) {
        // Each value is stored through optString, so numbers and nested JSON become their text.
        // For example, {"id":7,"size":[1,2]} stores "7" and "[1,2]". Text that is not a JSON
        // object returns false before the loop.
        try {
            JSONObject object = new JSONObject(json);
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, object.optString(key));
            }
        } catch (Exception e) {
            LogUtil.logError(TAG, "bad ad config " + json, e);
            return false;
        }
        // An empty map only makes applyParams parse the id again. Keys left by an earlier init or
        // applyParams stay unless this JSON overwrites them.
        applyParams(new HashMap<>());
        // A negative id such as "-3" parses but still fails the check.
        return id >= 0;
    }

    public void applyParams(HashMap<String, String> values) {
        params.putAll(values);
        try {
            // A missing id reaches parseInt as null, which also throws NumberFormatException and
            // gives -1.
            id = Integer.parseInt(params.get("id"));
        } catch (NumberFormatException e) {
            id = -1;
        }
    }

    /**
     * Merges the other source's params over these, so shared keys are overwritten and other keys
     * stay, and takes its id. State, callbacks and the result flag are not copied. Copying from
     * itself is skipped.
     */
    public void copyFrom(AdInfo other) {
        if (other != null && other != this) {
            applyParams(other.params);
        }
    }

    public void updateFrom(AdInfo other) {
        copyFrom(other);
    }

    public void bindTo(AdInfo other) {
        copyFrom(other);
    }

    public int getId() {
        return id;
    }

    /**
     * This method and the next three all return the source id.
     */
    public int getAdId() {
        return id;
    }

    public int setButtonRef() {
        return id;
    }

    public int getNetworkState() {
        return id;
    }

    public int getNetworkType() {
        return id;
    }

    public String getString(String key) {
        // An absent key gives "", so callers never get null from here.
        String value = params.get(key);
        return value == null ? "" : value;
    }

    public String getExtra(String key) {
        return getString(key);
    }

    public String getExtraString(String key) {
        return getString(key);
    }

    public String getConfigValue(String key) {
        return getString(key);
    }

    public String getParam(String key) {
        return getString(key);
    }

    public String getCacheValue(String key) {
        return getString(key);
    }

    public String resolveKey(String key) {
        return getString(key);
    }

    public String resolveUrl(String key) {
        return getString(key);
    }

    public int getInt(String key) {
        // A missing or non-numeric value gives -1. For example, "12px" and "" both give -1.
        try {
            return Integer.parseInt(params.get(key));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public int getIntConfig(String key) {
        return getInt(key);
    }

    public HashMap<String, String> getExtras() {
        return params;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public HashMap<String, String> getExtraMap() {
        return params;
    }

    public void putExtra(String key, String value) {
        // Like the other put methods, this writes the shared map. Putting "id" here does not
        // change getId until applyParams runs.
        params.put(key, value);
    }

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    public void putString(String key, String value) {
        params.put(key, value);
    }

    public void putStat(String key, String value) {
        params.put(key, value);
    }

    public void putDebugInfo(String key, String value) {
        params.put(key, value);
    }

    public void addTrack(String key, String value) {
        params.put(key, value);
    }

    public void setProperty(String key, String value) {
        params.put(key, value);
    }

    public void setUnitId(String unitId) {
        params.put("unit", unitId);
    }

    public void setResolvedUnitId(String unitId) {
        // This overwrites "code", so getCodeId and its four alias getters return the new id.
        params.put("code", unitId);
    }

    /** The game's position name. */
    public String getAdName() {
        return getString("name");
    }

    public String getAdKey() {
        return getAdName();
    }

    public String getSlotId() {
        return getAdName();
    }

    public String getPlacement() {
        return getAdName();
    }

    public String getLayoutType() {
        return getAdName();
    }

    public String getAdTag() {
        // For example, name "home" and id 3 give "home#3". The log lines and toString use this
        // tag.
        return getAdName() + "#" + id;
    }

    public String getDescription() {
        return getAdTag();
    }

    public String getTimeoutKey() {
        // The id as text, for example "3". This is the key type that the agents' clearTimeout
        // takes.
        return String.valueOf(id);
    }

    /** The ad type: splash, banner, plaque, video, msg, icon ... */
    public String getAdType() {
        return getString("type");
    }

    public String getType() {
        return getAdType();
    }

    public String getFormat() {
        return getAdType();
    }

    public String getPlatformName() {
        return getString("platform");
    }

    public String getSource() {
        return getString("source");
    }

    /** How a native ad is drawn (its view kind). */
    public String getPlatform() {
        // This reads "render", while getPlatformName reads "platform".
        return getString("render");
    }

    public String getShowMode() {
        return getString("mode");
    }

    /** How a native view lays the ad out. */
    public String getStyle() {
        return getString("style");
    }

    public String getStyleName() {
        return getStyle();
    }

    public int getStyleType() {
        // This reads the same "style" key as getStyle. It gives -1 when the style is a name rather
        // than a number.
        return getInt("style");
    }

    public String getDisplayMode() {
        return getString("display");
    }

    public int getRetryLimit() {
        return getInt("retry");
    }

    public int getTemplateId() {
        return getInt("template");
    }

    public int getPriority() {
        return getInt("priority");
    }

    /** The ad platform's code id of this source. */
    public String getCodeId() {
        return getString("code");
    }

    public String getPosId() {
        return getCodeId();
    }

    public String getPositionId() {
        return getCodeId();
    }

    public String getAdUnitId() {
        return getCodeId();
    }

    public String getPlacementId() {
        return getCodeId();
    }

    public String getAppId() {
        return getString("appid");
    }

    public boolean isDirect() {
        // These flags are true only for the exact text "1", so "true" and "01" read as false.
        return "1".equals(getString("direct"));
    }

    public boolean isExempt() {
        return "1".equals(getString("exempt"));
    }

    public boolean isOverlay() {
        return "1".equals(getString("overlay"));
    }

    public long getTimestamp() {
        return timestamp;
    }

    public Context getAppContext() {
        return SdkCore.getSharedInstance().getApplication();
    }

    public int getState() {
        return state;
    }

    public int getStatus() {
        return state;
    }

    /**
     * This overload sets the life state. The (code, msg) overload below records only the failure
     * status.
     */
    public void setStatus(int state) {
        this.state = state;
    }

    public void setStatus(String code, String msg) {
        statusCode = code;
        statusMsg = msg;
    }

    public boolean isLoaded() {
        return state == STATE_LOADED;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    public void cancelTimer() {
        // This only sets delay to zero; the state is left as it is.
        delay = 0;
    }

    // ---- load ----

    public void markPrepared() {
        state = STATE_LOADING;
    }

    public void markLoaded() {
        state = STATE_LOADED;
    }

    public void notifyLoaded() {
        // The aliases below all end here. Each call posts another load event, even if the source
        // was already loaded.
        state = STATE_LOADED;
        EventBus.getDefault().post(new CodedArgs(20, true, getAdName()));
    }

    public void notifyAdLoaded() {
        notifyLoaded();
    }

    public void reportReady() {
        notifyLoaded();
    }

    public void onReady() {
        notifyLoaded();
    }

    /** The native data of this source came: the dispatcher keeps it for the native views. */
    public void bindRequest(AdRequest request) {
        // The callback gets the native data before the game hears of the load.
        if (callback != null) {
            callback.onLoaded(request);
        }
        notifyLoaded();
    }

    public void reportLoadFailure(String step, String msg, String code, String sdkMsg) {
        // The step is dropped and the two messages are joined without a separator. For example,
        // "no fill" and "(102)" give "no fill(102)".
        loadFailed(code, msg + sdkMsg);
    }

    public void onLoadError(String step, String msg, String code, String sdkMsg) {
        loadFailed(code, msg + sdkMsg);
    }

    public void reportNoAd(String code, String msg) {
        loadFailed(code, msg);
    }

    public void reportPreloadFailed(String code, String msg) {
        loadFailed(code, msg);
    }

    public void reportError(String code, String msg) {
        // This two-argument reportError counts as a load failure. The four-argument overload below
        // counts as an open failure.
        loadFailed(code, msg);
    }

    private void loadFailed(String code, String msg) {
        // A load failure posts no JsonRecord and leaves resultSent as it was. The game hears of it
        // only through CodedArgs 20 with false.
        state = STATE_CANCELLED;
        setStatus(code, msg);
        LogUtil.logInfo(TAG, getAdTag() + " load failed " + code + " " + msg);
        if (callback != null) {
            callback.onError(params.toString(), msg);
        }
        EventBus.getDefault().post(new CodedArgs(20, false, getAdName()));
    }

    // ---- open ----

    public void prepareAd() {
        // This must run before each open. Otherwise the result of a second open after an earlier
        // result is dropped by postResult.
        resultSent = false;
    }

    public void prepare() {
        prepareAd();
    }

    public void beginOpen() {
        // markAdded and refresh set OPENED without the log line that onShow writes.
        state = STATE_OPENING;
    }

    public void markAdded() {
        state = STATE_OPENED;
    }

    public void refresh() {
        markAdded();
    }

    public void onShow() {
        state = STATE_OPENED;
        LogUtil.logInfo(TAG, getAdTag() + " shown");
    }

    public void reportShow() {
        onShow();
    }

    public void reportShown() {
        onShow();
    }

    public void reportExposure() {
        onShow();
    }

    public void handleAction() {
        onShow();
    }

    public void onClick() {
        // Each click posts a new record, so repeated clicks are not merged.
        JsonRecord record = toRecord();
        record.eventType = 0;
        EventBus.getDefault().post(record);
    }

    public void reportClick() {
        onClick();
    }

    /** The opened ad was closed: the open succeeded. */
    public void onClose() {
        // The listener runs first, then the state becomes EXPIRED, then result 0 is posted. If
        // this open already posted a failure, no second result is sent.
        if (closeListener != null) {
            closeListener.onDismiss();
        }
        state = STATE_EXPIRED;
        postResult(0, "closed");
    }

    public void onFinish() {
        onClose();
    }

    public void dismiss() {
        onClose();
    }

    public void finish() {
        onClose();
    }

    public void markClosed() {
        // This expires the source without running the listener or posting a result.
        state = STATE_EXPIRED;
    }

    public void onShowError(String step, String msg, String code, String sdkMsg) {
        openFailed(code, msg + sdkMsg);
    }

    public void reportFailure(String step, String msg, String code, String sdkMsg) {
        openFailed(code, msg + sdkMsg);
    }

    public void reportError(String step, String msg, String code, String sdkMsg) {
        openFailed(code, msg + sdkMsg);
    }

    public void notifyError(String step, String msg, String code, String sdkMsg) {
        openFailed(code, msg + sdkMsg);
    }

    public void notifyFailure(String step, String msg, String code, String sdkMsg) {
        openFailed(code, msg + sdkMsg);
    }

    public void track(String step, String msg, String code, String sdkMsg) {
        openFailed(code, msg + sdkMsg);
    }

    public void notifyError(String code, String msg) {
        // Unlike the two-argument reportError, this two-argument notifyError counts as an open
        // failure.
        openFailed(code, msg);
    }

    public void reportLoadFailed(String code, String msg) {
        openFailed(code, msg);
    }

    public void notifyBlocked() {
        // The last stored code and message are replayed as an open failure. Both are "" if nothing
        // failed before.
        openFailed(statusCode, statusMsg);
    }

    private void openFailed(String code, String msg) {
        state = STATE_CANCELLED;
        setStatus(code, msg);
        // An empty message becomes "failed", so the game always gets a status text.
        postResult(1, TextUtils.isEmpty(msg) ? "failed" : msg);
    }

    /** The ad is dropped: its native data and listeners go. */
    public void release() {
        // Only the two listeners are cleared. The params and the state stay.
        callback = null;
        closeListener = null;
    }

    private void postResult(int resultCode, String status) {
        // The first outcome after prepareAd wins. For example, onShowError followed by onClose
        // posts only result 1.
        if (resultSent) {
            return;
        }
        resultSent = true;
        JsonRecord record = toRecord();
        record.eventType = 3;
        record.status = status;
        record.resultCode = resultCode;
        EventBus.getDefault().post(record);
    }

    private JsonRecord toRecord() {
        // A missing width or height gives -1 from getInt, and Math.max turns it into 0.
        return new JsonRecord(getAdName(), id, getAdType(), getSource(), getCodeId(), getShowMode(),
                Math.max(getInt("width"), 0), Math.max(getInt("height"), 0), PRIMARY_PLATFORM, "", true);
    }

    /** An event of the start splash, which no game position asked for. */
    public static void reportEvent(String msg, AdEvent event, String posId) {
        // Static, because no AdInfo stands behind the start splash.
        LogUtil.logInfo(TAG, "splash " + posId + " " + event + " " + msg);
        EventBus.getDefault().post(new CodedArgs(25, event.name(), posId));
    }

    public static void report(String key, AdReportEvent event, Context context) {
        // This and the two overloads below only log; nothing reaches the game.
        LogUtil.logInfo(TAG, event + " " + key);
    }

    public static void reportFailure(String key, AdReportEvent event, int retryLimit) {
        LogUtil.logInfo(TAG, event + " " + key + " " + retryLimit);
    }

    public static void report(String key, AdReportEvent event, long timestamp) {
        LogUtil.logInfo(TAG, event + " " + key + " " + timestamp);
    }

    @Override
    public String toString() {
        // For example, "home#3{id=3, name=home}".
        return getAdTag() + params;
    }
}
