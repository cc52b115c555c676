/*
 * Collects analytics events, adds common device, time and counter fields to each one, and routes
 * them to local storage or upload. A single shared instance is used: init runs the startup chain
 * of config, time sync, uploader, device info, pay and scheduler steps. Until init finishes,
 * recordEvent hands events to ConfigManager.saveEvent; afterwards they go to PayManager and then
 * to EventUploader. Page start and stop calls share pageStartTime to measure how long a page
 * stayed open. Times come from NtpTimeSync rather than the device clock.
 */
package analytics.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.hgj.core.IBase;
import com.rentatec.agh.xxy.wqe.xxx.Utils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;
import app.assets.secure.LogUtil;
import app.assets.secure.NtpTimeSync;
import app.assets.secure.PrefsStore2;
import app.device.DeviceInfo;
import app.config2.ConfigManager;
import app.device.db.EventUploader;

import org.json.JSONObject;

public class AnalyticsManager {

    /**
     * Set true only after every init step succeeds, so a failed init leaves it false and a later
     * init call runs the whole chain again.
     */
    public boolean initialized = false;

    public Context context;

    /**
     * Zero means no page timing is in progress; onPageStop resets it to zero after reporting.
     */
    public long pageStartTime = 0;

    public static AnalyticsManager instance;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    public void recordFirstLaunch() {
        // The launch time is written only while the stored value reads as the default 0, so later
        // calls keep the first value.
        long firstLaunch = PrefsStore2.getLong(StringDecoder2.decode(new byte[0], 61), 0);
        if (firstLaunch == 0) {
            PrefsStore2.putLong(StringDecoder2.decode(new byte[0], 181), NtpTimeSync.getInstance().getDate().getTime());
        }
    }

    public void saveUserKey(String key) {
        PrefsStore2.putString(StringDecoder.decode(new byte[0], 241), key);
    }

    public void setUserId(String userId) {
        ConfigManager.getInstance().loadFromJson(userId);
    }

    public void onAppInit(Application app) {
        RemoteConfig.instance().initConfig();
        ConfigManager.getInstance().loadEventLog();
    }

    /**
     * Goes through ConfigManager rather than recordEvent, so no drop checks or common fields are
     * applied.
     */
    public void reportStringEvent(String event, HashMap<String, String> params) {
        ConfigManager.getInstance().reportEvent(event, params);
    }

    /**
     * Hands the event straight to EventUploader, skipping shouldDrop and addCommonParams.
     */
    public void reportEvent(String event, HashMap<String, Object> params) {
        EventUploader.getInstance().reportEvent(event, params);
    }

    public void onPageStart(Activity page) {
        LogUtil.logInfo(StringDecoder2.decode(new byte[0], 242), StringDecoder2.decode(new byte[0], 110) + page.getLocalClassName());
        if (page instanceof IBase) {
            // Only the first start is kept, so two pages opening in a row are timed from the
            // earlier one.
            if (pageStartTime == 0) {
                pageStartTime = NtpTimeSync.getInstance().getDate().getTime();
            }
        }
    }

    public void markStartTime() {
        long startTime = NtpTimeSync.getInstance().getDate().getTime();
        if (pageStartTime == 0) {
            pageStartTime = NtpTimeSync.getInstance().getDate().getTime();
        }
    }

    /**
     * Example: start at 1,000 ms and stop at 4,500 ms reports 3,500 ms to PayManager. Timing is
     * cleared before the report, so the next onPageStart begins fresh.
     */
    public void onPageStop(Activity page) {
        LogUtil.logInfo(StringDecoder.decode(new byte[0], 181), StringDecoder2.decode(new byte[0], 156) + page.getLocalClassName());
        if (page instanceof IBase) {
            LogUtil.logInfo(StringDecoder.decode(new byte[0], 58), StringDecoder2.decode(new byte[0], 159) + pageStartTime);
            synchronized (this) {
                if (pageStartTime > 0) {
                    int duration = (int) (NtpTimeSync.getInstance().getDate().getTime() - pageStartTime);
                    pageStartTime = 0;
                    // A zero or negative gap, for example from a clock adjustment, is not
                    // reported.
                    if (duration > 0) {
                        PayManager.getInstance().report(duration);
                    }
                }
            }
            // Runs on every stop of an IBase page, even when no duration was measured.
            EventUploader.getInstance().uploadAll();
        }
    }

    /**
     * Returns true only when RemoteConfig marks the event as remote and it has been passed to
     * EventUploader; on false the caller stores the event itself.
     */
    public final boolean tryReportCached(String event, Map<String, Object> data) {
        if (RemoteConfig.instance().isRemoteEvent(event)) {
            EventUploader.getInstance().reportEvent(event, data);
            return true;
        }
        return false;
    }

    public void init(Context ctx) {
        if (initialized) {
            return;
        }
        LogUtil.logInfo(StringDecoder2.decode(new byte[0], 33), StringDecoder2.decode(new byte[0], 118));
        // The context is stored before the try block, so it stays set even when a later step
        // throws.
        this.context = ctx;
        try {
            flush();

            // The order of the steps matters: remote config loads before time sync and the
            // uploader, and stored memory values and user data are loaded before queued reports
            // are sent.
            ConfigManager.getInstance().setIntValue(StringDecoder.decode(new byte[0], 196), 0);

            RemoteConfig.instance().loadConfig();

            // Sync NTP time
            NtpTimeSync.getInstance().syncWithServers();

            EventUploader.getInstance().initHelpers(ctx);

            DeviceInfo.getInstance().collectInfo();

            // Start pay manager
            PayManager.getInstance().load();

            // Start report scheduler
            ReportScheduler.getInstance().startReporting();

            ConfigManager.getInstance().loadMemoryValues();

            ConfigManager.getInstance().loadUserData();

            EventUploader.getInstance().sendReports();

            initialized = true;
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.logInfo(StringDecoder2.decode(new byte[0], 91), StringDecoder2.decode(new byte[0], 200) + e);
        }
    }

    public void flush() {
        ConfigManager.getInstance().recordSessionTime();
    }

    /**
     * Stores the record as JSON and sends reports at once, without drop checks or common fields.
     */
    public void recordEventNow(String event, HashMap<String, Object> data) {
        EventUploader.getInstance().insertRecord(event, new JSONObject(data).toString());
        EventUploader.getInstance().sendReports();
    }

    /**
     * Null or empty text is returned unchanged; anything else has its surrounding whitespace
     * removed.
     */
    public final String trimText(String text) {
        try {
            if (!TextUtils.isEmpty(text)) {
                return text.trim();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Writes into the caller's map, so any caller keys with the same names are replaced. The two
     * counters grow by 1 on each call. User data is merged last and overrides common fields that
     * share a key.
     */
    public void addCommonParams(String event, Map<String, Object> data) {
        data.put(StringDecoder.decode(new byte[0], 167), event);
        data.put(StringDecoder.decode(new byte[0], 43), NtpTimeSync.getInstance().getDate().getTime());
        data.put(StringDecoder2.decode(new byte[0], 211), UUID.randomUUID().toString());
        data.put(StringDecoder.decode(new byte[0], 27), ConfigManager.getInstance().incrementCounter(StringDecoder.decode(new byte[0], 188), 1));
        data.put(StringDecoder.decode(new byte[0], 218), ConfigManager.getInstance().incrementCounter(StringDecoder2.decode(new byte[0], 48), 1));
        data.put(StringDecoder.decode(new byte[0], 253), NtpTimeSync.getInstance().synced ? 1 : 0);
        data.put(StringDecoder.decode(new byte[0], 177), PrefsStore2.getString(StringDecoder.decode(new byte[0], 16), ""));
        data.put(StringDecoder.decode(new byte[0], 138), NtpTimeSync.getInstance().getElapsedRealtime());
        data.put(StringDecoder.decode(new byte[0], 163), Utils.getChannelId());
        data.put(StringDecoder2.decode(new byte[0], 88), Utils.getRawDeviceKey());
        data.put(StringDecoder.decode(new byte[0], 159), Utils.getVersionName());
        data.put(StringDecoder.decode(new byte[0], 237), Utils.getDeviceIdentity());
        data.put(StringDecoder2.decode(new byte[0], 162), Utils.getChannelOrDefault());
        HashMap userData = ConfigManager.getInstance().userData;
        if (userData != null && userData.size() > 0) {
            LogUtil.logInfo(StringDecoder.decode(new byte[0], 240), StringDecoder.decode(new byte[0], 226) + userData);
            data.putAll(userData);
        }
    }

    /**
     * Synchronized so that counter increments, queue checks and uploads from several threads
     * happen one at a time.
     */
    public synchronized void recordEvent(String event, Map<String, Object> data) {
        try {
            // The drop check sees the untrimmed event name; trimming happens afterwards.
            if (shouldDrop(event, data)) return;
            event = trimText(event);
            if (data == null) {
                data = new HashMap<String, Object>();
            }
            addCommonParams(event, data);
            if (!initialized) {
                ConfigManager.getInstance().saveEvent(event, data);
            } else {
                PayManager.getInstance().onEvent(event, data);
                // Events that RemoteConfig does not mark as remote are kept as JSON records
                // through insertFailedEvent.
                if (!tryReportCached(event, data)) {
                    EventUploader.getInstance().insertFailedEvent(event, new JSONObject(data).toString());
                }
                // Upload once 30 records are queued
                if (EventUploader.getInstance().countRecords() >= 30) {
                    EventUploader.getInstance().uploadAll();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.logInfoWithStack(StringDecoder.decode(new byte[0], 232), StringDecoder.decode(new byte[0], 56) + e);
        }
    }

    /**
     * Checks run in order, and the first match drops the event: a counter value of zero, then a
     * matching stored key combined with an event that RemoteConfig does not allow, then a matching
     * drop rule. Only the rule case records the drop through recordDrop.
     */
    public boolean shouldDrop(String event, Map<String, Object> data) {
        if (ConfigManager.getInstance().getCounterValue() == 0) {
            LogUtil.logInfo(StringDecoder2.decode(new byte[0], 190), StringDecoder2.decode(new byte[0], 214));
            return true;
        }

        String storedKey = PrefsStore2.getString(StringDecoder.decode(new byte[0], 178), "");
        if (StringDecoder.decode(new byte[0], 241).equals(storedKey) && !RemoteConfig.instance().isAllowedEvent(event)) {
            LogUtil.logInfo(StringDecoder.decode(new byte[0], 185), event + StringDecoder2.decode(new byte[0], 127) + storedKey + StringDecoder.decode(new byte[0], 193));
            return true;
        }

        // A result of -1 means no rule matched this event.
        int idx = RemoteConfig.instance().findRuleIndex(event);
        if (idx != -1) {
            LogUtil.logInfo(StringDecoder.decode(new byte[0], 129), StringDecoder.decode(new byte[0], 141) + event + StringDecoder2.decode(new byte[0], 82) + data);
            RemoteConfig.instance().recordDrop(idx, event, data);
            return true;
        }
        return false;
    }

    public void setGlobalParams(Map<String, Object> params) {
        ConfigManager.getInstance().setUserData(params);
    }

    /**
     * Goes through recordEvent, so drop rules and common fields apply to error events.
     */
    public void reportErrorEvent(int code, String msg, String detail) {
        HashMap<String, Object> params = PayManager.getInstance().buildParams(code, msg, detail);
        recordEvent(StringDecoder.decode(new byte[0], 119), params);
    }

    /**
     * Example: if no last-active time is stored it reads 0, so now minus 0 is well over 86,400,000
     * ms and the first flag is returned.
     */
    public String getDayFlag() {
        long now = NtpTimeSync.getInstance().getDate().getTime();
        long lastActive = PrefsStore2.getLong(StringDecoder.decode(new byte[0], 154), 0);
        if (now - lastActive >= (24 * 60 * 60 * 1000L)) {
            return StringDecoder2.decode(new byte[0], 205);
        }
        return StringDecoder2.decode(new byte[0], 172);
    }

    /**
     * Calls stopReporting on the report scheduler, whatever the method name suggests.
     */
    public void startService() {
        ReportScheduler.getInstance().stopReporting();
    }
}
