/*
 * Obtains a device id from a server and hands it, or a locally stored fallback, to the callback
 * registered with VivoAntiFraud. requestDeviceId either answers at once through getId or submits a
 * DeviceIdTaskWorker for the shared requestTask; the worker fills that task from getFlags and
 * getChannel and sends the request, whose reply reaches serverTask. serverTask checks the status,
 * lets parseResponse store the id and notify the callback, and maps failures to negative error
 * codes. pollTask can hold the request back by re-posting itself once a second, and
 * AppContextHolder.value caches the id that getId tries first.
 */
package com.vivo.mobilead.antifraud.deviceid;

import android.text.TextUtils;
import android.util.Base64;

import com.vivo.mobilead.antifraud.VivoAntiFraud;
import com.vivo.mobilead.antifraud.celllocation.CellInfoHelper;
import com.vivo.mobilead.antifraud.crypto.CodecUtils;
import com.vivo.mobilead.antifraud.crypto.IoUtils;
import com.vivo.mobilead.antifraud.request.ServerRequest;
import com.vivo.mobilead.antifraud.report.AppContextHolder;
import com.vivo.mobilead.antifraud.report.ErrorReporter;
import com.vivo.mobilead.antifraud.report.ReportConfig;
import com.vivo.mobilead.antifraud.report.ReportConfigManager;
import com.vivo.mobilead.antifraud.report.limit.RateLimiter;
import com.vivo.mobilead.antifraud.report.store.ReportStore;
import com.vivo.mobilead.antifraud.threading.ThreadManager;
import com.vivo.mobilead.antifraud.threading.ThreadTask;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

import readFieldByName.common.text.decode.AdLogger.StringDecoder;
import readFieldByName.common.text.decode.AdLogger.StringDecoder2;

/**
 * The single instance comes from InstanceHolder; the manager acts as both FlagSource and
 * ChannelSource so the shared requestTask can ask it for the request body and the channel token.
 */
public class DeviceIdManager implements DeviceIdTask.FlagSource, DeviceIdTask.ChannelSource {
    private static final int ERROR_NO_ID = -1;
    private static final int ERROR_RETRY = -2;
    private static final int ERROR_FAILED = -3;
    private static int ERROR_UNKNOWN = -4;
    /**
     * Starting value for a DeviceIdTask's deviceId and token until a worker fills them in.
     */
    private static final String emptyValue = null;
    private DeviceIdTask requestTask;
    private ThreadTask pollTask;
    private ServerRequest.Callback serverTask;
    /**
     * Counts poll attempts; pollTask resets it to 0 when the poll ends, so each new poll starts
     * counting from zero.
     */
    private AtomicInteger requestCount = new AtomicInteger(0);

    private DeviceIdManager() {
        // Re-posts itself once a second while the config allows more attempts, then sends the request.
        pollTask = new ThreadTask(true, 1) {
            @Override
            public final void run() {
                try {
                    ReportConfig config = ReportConfigManager.getInstance().getConfig();
                    // Re-posting needs a config, a positive maxRequests, cell info disabled and an
                    // attempt count within the limit; with maxRequests 3, attempts 1 to 3 re-post
                    // and the fourth falls through, about three seconds later.
                    if (config != null && config.getMaxRequests() > 0 && !CellInfoHelper.isCellEnabled()
                            && requestCount.incrementAndGet() <= config.getMaxRequests()
                    ) {
                        ThreadManager.getInstance().postWithDelay(this, 1, 1000L, false);
                        return;
                    }
                    requestCount.set(0);
                    DeviceIdTask task = requestTask;
                    boolean autoStart = task.autoStart;
                    // When the option is disabled the poll ends without sending anything.
                    if (VivoAntiFraud.option.isEnabled()) {
                        new DeviceIdTaskWorker(task, autoStart, task.priority, false, 0L, false).submit();
                    }
                } catch (Exception unused) {
                }
            }
        };
        // Receives the server reply for every request sent with requestTask, since requestTask
        // carries this callback.
        serverTask = new ServerRequest.Callback<Object>(true, 2) {
            @Override
            public final void onResponse(String responseText) {
                try {
                    JSONObject json = new JSONObject(responseText);
                    int status = json.getInt(StringDecoder.decode(new byte[]{}, 233));

                    // Any status other than 1100 goes through onError with that status, so it gets
                    // the same retry and error-code mapping as a failed request.
                    if (status != 1100) {
                        onError("", status);
                        return;
                    }
                    // A request flagged cacheOnly is not parsed; the callback just gets
                    // ERROR_FAILED (-3).
                    if (this.params.cacheOnly) {
                        VivoAntiFraud.getServerIdCallback().onError(ERROR_FAILED);
                        return;
                    }
                    // A 1100 reply without a usable id is treated as an error too.
                    if (!parseResponse(json)) {
                        onError("", status);
                    }
                } catch (Exception unused) {
                }
            }

            @Override
            public final boolean onError(String message, int status) {
                // On status 1902 with a retry left, the body is swapped for the stored id picked
                // by the cache flag; with retryCount 0 and maxRetry 3, 0 + 1 < 3, so the body is
                // replaced before the base class handles the error.
                if (status == 1902) {
                    ServerRequest.Params params = this.params;
                    if (params.retryCount + 1 < params.maxRetry) {
                        int flags = VivoAntiFraud.option.isUseCache() ? 1 : 0;
                        String id = DeviceIdStore.getInstance().getIdByFlags(flags);
                        this.params.body = id.getBytes();
                    }
                }

                // Only when the base class returns true is the body saved to ReportStore under the
                // package name and the callback told.
                boolean result = super.onError(message, status);
                if (result) {
                    ReportStore.getInstance().save(new String(this.params.body), this.params.packageName);

                    // Status 0 or 1 maps to -1, status 2 or 3 to -2, and anything else to -3; for
                    // example status 1902 gives -3.
                    int code = -3;
                    if (status == 0 || status == 1) {
                        code = -1;
                    } else if (status == 2 || status == 3) {
                        code = -2;
                    }
                    if (VivoAntiFraud.getServerIdCallback() != null) {
                        VivoAntiFraud.getServerIdCallback().onError(code);
                    }
                }
                return result;
            }
        };
        // Passes this manager as both flag and channel source and routes replies to serverTask.
        requestTask = new DeviceIdTask(this, this, true, 1, serverTask, "");
    }

    /**
     * The byte argument is ignored; it only gives the private constructor a public entry.
     */
    public DeviceIdManager(byte b) {
        this();
    }

    // Joins both parts, adding a prefix unless the token already carries one.
    public static String buildKey(String token, String packageName, boolean isCondition) {
        // A missing package name yields null, and an empty token is replaced by a default before
        // the prefix rules run.
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        if (TextUtils.isEmpty(token)) {
            token = StringDecoder.decode(new byte[]{}, 36);
        }
        // A package name that already starts with the prefix is returned as is and the token is
        // dropped.
        if (packageName.startsWith(StringDecoder2.AdStringDecoder(new byte[]{}, 68))) {
            return packageName;
        }
        StringBuilder builder;
        // A token carrying its own marker is used without a prefix; otherwise a token equal to the
        // package name is replaced, and isCondition picks one of two prefixes.
        if (token.startsWith(StringDecoder2.AdStringDecoder(new byte[]{}, 178))) {
            builder = new StringBuilder();
        } else {
            if (token.equals(packageName)) {
                token = StringDecoder.decode(new byte[]{}, 65);
            }
            builder = isCondition
                    ? new StringBuilder(StringDecoder.decode(new byte[]{}, 253))
                    : new StringBuilder(StringDecoder.decode(new byte[]{}, 18));
        }
        return builder.append(token).append(packageName).toString();
    }

    public static AtomicInteger getRequestCount(DeviceIdManager manager) {
        return manager.requestCount;
    }

    public static DeviceIdTask getRequestTask(DeviceIdManager manager) {
        return manager.requestTask;
    }

    /**
     * Work runs on a new thread; the callback is registered globally first, so serverTask and
     * parseResponse report to it later.
     */
    public final void requestDeviceId(VivoAntiFraud.IDeviceIdCallback callback, boolean useCache) {
        new Thread(new Runnable() {
            @Override
            public final void run() {
                VivoAntiFraud.setServerIdCallback(callback);
                // With useCache set, the answer comes straight from getId and no request is sent.
                if (useCache) {

                    VivoAntiFraud.IDeviceIdCallback deviceIdCallback = VivoAntiFraud.getServerIdCallback();
                    String deviceId = getId();
                    if (deviceIdCallback != null) {
                        deviceIdCallback.onSuccess(deviceId);
                    }
                    return;
                }

                DeviceIdManager deviceIdManager = DeviceIdManager.this;
                DeviceIdTask deviceIdTask = deviceIdManager.requestTask;
                if (VivoAntiFraud.option.isEnabled()) {
                    // Unlike pollTask, this path always uses autoStart false and priority 1.
                    new DeviceIdTaskWorker(deviceIdTask, false, 1, false, 0L, false).submit();
                }
            }
        }).start();
    }

    /**
     * Returns false when the nested object is missing or the id is empty, which serverTask turns
     * into an onError call.
     */
    public final boolean parseResponse(JSONObject response) {
        boolean isEnabled = true;
        String id = "";
        try {
            JSONObject json = response.getJSONObject(CodecUtils.decodeString(StringDecoder2.AdStringDecoder(new byte[]{}, 81)));
            id = json.optString(CodecUtils.decodeString(StringDecoder.decode(new byte[]{}, 193)));

            int minSize = json.optInt(StringDecoder.decode(new byte[]{}, 43), -1);
            int requestTimes = json.optInt(StringDecoder.decode(new byte[]{}, 130), -1);
            // The limiter changes only when both values are present and non-negative; a missing
            // field defaults to -1 and leaves it alone.
            if (minSize >= 0 && requestTimes >= 0) {
                RateLimiter.getInstance().setLimit(requestTimes, minSize);
            }

            if (TextUtils.isEmpty(id)) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        try {
            // The id is stored; AppContextHolder.value is set only when a callback exists, and the
            // callback gets the id behind a prefix before all threads are quit.
            DeviceIdManager2.getInstance().storeId(id);

            if (VivoAntiFraud.getServerIdCallback() != null) {
                AppContextHolder.value = id;
                VivoAntiFraud.getServerIdCallback().onSuccess(new StringBuilder(StringDecoder2.AdStringDecoder(new byte[]{}, 180))
                        .append(id).toString());
            }
            ThreadManager.quitAll();
            // Once a non-empty id is parsed the result is true, even if storing or notifying
            // throws.
            return isEnabled;
        } catch (Exception e) {
            return isEnabled;
        }
    }

    // Falls back from the server id to locally stored ids, and finally to an encoded error report.
    public final synchronized String getId() {
        // Synchronized on the instance so two callers can't interleave the check and set of
        // AppContextHolder.value.
        String encryptedId;
        String encryptedString;

        // The cached id wins, returned behind its prefix.
        if (!TextUtils.isEmpty(AppContextHolder.value)) {
            return new StringBuilder(StringDecoder.decode(new byte[]{}, 150))
                    .append(AppContextHolder.value).toString();
        }

        // An id from preferences is copied into AppContextHolder.value, so the next call takes the
        // first branch.
        String idFromPrefs = DeviceIdManager2.getInstance().getPrefsId();
        if (!TextUtils.isEmpty(idFromPrefs)) {
            AppContextHolder.value = idFromPrefs;
            return new StringBuilder(StringDecoder2.AdStringDecoder(new byte[]{}, 121))
                    .append(AppContextHolder.value).toString();
        }

        // The last stored id is returned but not cached.
        idFromPrefs = DeviceIdStore.getInstance().getLastId();
        if (!TextUtils.isEmpty(idFromPrefs)) {
            return new StringBuilder(StringDecoder.decode(new byte[]{}, 82))
                    .append(idFromPrefs).toString();
        }

        VivoAntiFraud.VivoOption option = VivoAntiFraud.option;
        // Without options, an error report is encoded and returned in place of an id; if reporting
        // fails, the message and exception are Base64-encoded instead.
        if (option == null) {
            String errorStr;
            String result;
            errorStr = CodecUtils.decodeString(StringDecoder2.AdStringDecoder(new byte[]{}, 13));
            try {
                String report = ErrorReporter.getInstance().reportError(new IllegalAccessException(errorStr));
                result = StringDecoder2.AdStringDecoder(new byte[]{}, 144) + IoUtils.encodeBytes(report.getBytes());
            } catch (Exception e) {
                result = Base64.encodeToString((errorStr + StringDecoder.decode(new byte[]{}, 103) + e).getBytes(), 0);
                result = StringDecoder2.AdStringDecoder(new byte[]{}, 215) + result;
            }
            return result;
        }

        String flags;
        // Flag 1 asks the store for the cached variant when the option uses the cache, 0
        // otherwise.
        int isConfigSatisfied = option.isUseCache() ? 1 : 0;
        String idFromStore = DeviceIdStore.getInstance().getIdByFlags(isConfigSatisfied);
        if (!TextUtils.isEmpty(idFromStore)) {
            try {
                return new StringBuilder(StringDecoder.decode(new byte[]{}, 181))
                        .append(IoUtils.encodeBytes(idFromStore.getBytes())).toString();
            } catch (Exception e) {
                // If encoding the stored id fails, the exception is reported and that report
                // returned, with Base64 of the second exception as the last fallback.
                try {
                    encryptedId = ErrorReporter.getInstance().reportError(e);
                    flags = StringDecoder.decode(new byte[]{}, 2) + IoUtils.encodeBytes(encryptedId.getBytes());
                } catch (Exception e2) {
                    flags = StringDecoder.decode(new byte[]{}, 94);
                    flags = flags + Base64.encodeToString(e2.toString().getBytes(), 0);
                }
                return flags;
            }
        }

        // With no id from any source, a report of an IllegalStateException is returned; an
        // IOException while reporting gives Base64 of that exception.
        try {
            encryptedString = ErrorReporter.getInstance().reportError(new IllegalStateException());
            flags = StringDecoder.decode(new byte[]{}, 30) + IoUtils.encodeBytes(encryptedString.getBytes());
        } catch (IOException e) {
            flags = StringDecoder.decode(new byte[]{}, 135);
            flags = flags + Base64.encodeToString(e.toString().getBytes(), 0);
            return flags;
        }
        return flags;
    }

    private static void applyRateLimit(JSONObject data) {
        int minSize = data.optInt(StringDecoder.decode(new byte[]{}, 184), -1);
        int requestTimes = data.optInt(StringDecoder2.AdStringDecoder(new byte[]{}, 230), -1);
        if (minSize >= 0 && requestTimes >= 0) {
            RateLimiter.getInstance().setLimit(requestTimes, minSize);
        }
    }

    @Override
    public String getFlags() {
        ReportConfig config = ReportConfigManager.getInstance().getConfig();
        int flags = (config != null && !config.isEnabled()) ? 0 : 1;
        int cacheFlag = VivoAntiFraud.option.isUseCache() ? 1 : 0;
        return DeviceIdStore.getInstance().getIdByFlags(cacheFlag | (flags == 1 ? 2 : 0));
    }

    /**
     * Submits pollTask, which starts the once-a-second re-post loop and sends the request when
     * that loop ends.
     */
    public final void stopPolling() {
        pollTask.submit();
    }

    @Override
    public String getChannel() {
        // The worker uses this channel as the token for RequestBuilder.
        return VivoAntiFraud.option.getAppChannel();
    }

    /**
     * Holds one request's state: the worker fills deviceId from the FlagSource and token from the
     * ChannelSource, and task is the callback for the reply.
     */
    public static class DeviceIdTask {
        private FlagSource owner;
        private ChannelSource optionSource;
        public boolean autoStart;
        public int priority;
        private String key;
        public ServerRequest.Callback<?> task;
        private String deviceId;
        private String token;

        private static String PACKAGE_NAME = "com.vivo.mobilead.antifraud";
        private static String BUILD_TYPE = "release";
        private static String extraInfo = "";
        private static int pollInterval = -1;
        private static String suffix = "";
        private static boolean enabled = false;
        private static boolean useCache = false;

        public DeviceIdTask() {
        }

        /**
         * autoStart and priority are set to true and 1 whatever values are passed.
         */
        public DeviceIdTask(FlagSource owner, ChannelSource optionSource, boolean autoStart, int priority, ServerRequest.Callback<?> task, String key) {
            this.deviceId = DeviceIdManager.emptyValue;
            this.token = DeviceIdManager.emptyValue;
            this.optionSource = null;
            this.task = null;
            this.owner = owner;
            this.optionSource = optionSource;
            this.autoStart = true;
            this.priority = 1;
            this.task = task;
            this.key = key;
        }

        /**
         * These static accessors let DeviceIdTaskWorker read and fill private fields; the setters
         * return the value they store.
         */
        public static FlagSource getOwner(DeviceIdTask task) {
            return task.owner;
        }

        public static String setDeviceId(DeviceIdTask task, String deviceId) {
            task.deviceId = deviceId;
            return deviceId;
        }

        public static String getToken(DeviceIdTask task) {
            return task.token;
        }

        public static String getDeviceId(DeviceIdTask task) {
            return task.deviceId;
        }

        public static ChannelSource getOptionSource(DeviceIdTask task) {
            return task.optionSource;
        }

        public static String setToken(DeviceIdTask task, String token) {
            task.token = token;
            return token;
        }

        public final void execute() {
            runTask(autoStart);
        }

        /**
         * A worker is submitted with the stored priority, and only while the option is enabled.
         */
        private void runTask(boolean autoStart) {
            boolean enabled = VivoAntiFraud.option.isEnabled();
            if (enabled) {
                new DeviceIdTaskWorker(this, autoStart, priority, false, 0L, false).submit();
            }
        }

        public interface FlagSource {
            String getFlags();
        }

        public interface ChannelSource {
            String getChannel();
        }
    }

    /**
     * INSTANCE is created when this holder class is first initialized, which happens on the first
     * getInstance call.
     */
    public static final class InstanceHolder {
        private static final DeviceIdManager INSTANCE = new DeviceIdManager();

        private InstanceHolder() {
        }

        public static DeviceIdManager getInstance() {
            return INSTANCE;
        }
    }

    public static DeviceIdManager getInstance() {
        return InstanceHolder.getInstance();
    }
}
