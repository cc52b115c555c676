/*
 * Produces and caches a device identifier as a name-based UUID. getDeviceId reads the stored value
 * and, once the SDK is ready and more than 1.5 seconds have passed since the first empty read,
 * calls resolveDeviceId. resolveDeviceId prefers an identifier supplied by the caller and
 * otherwise runs generateDeviceId's chain of fallbacks. Results go to MMKV through PrefsStore2
 * along with an idSource tag recording which input produced them. The singleton's fields carry the
 * current id, tag, first-attempt time and retry count between calls.
 */
package app.device.id;

import android.os.Build;
import android.text.TextUtils;

import com.rentatec.agh.xxy.wqe.xxx.Utils;
import com.tencent.mmkv.MMKV;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.assets.secure.Base64Helper;
import app.assets.secure.LogUtil;
import app.assets.secure.PrefsStore2;
import app.bootstrap.SdkCore;
import app.strings.AdStringDecoder;
import app.common.text.codec.decoder.StringDecoder;

public class DeviceIdManager {
    public static DeviceIdManager instance;
    public long firstAttemptTime;
    public String idSource;
    public int retryCount;
    public String deviceId;

    /**
     * Creates the shared instance on first call with no locking, so its fields act as process-wide
     * state.
     */
    public static DeviceIdManager getInstance() {
        if (instance == null) {
            instance = new DeviceIdManager();
        }
        return instance;
    }

    /**
     * Returns the stored id, or the in-memory field if a retry here produced one. Example: an
     * empty read at 10000 ms records the time, a read at 11000 ms waits, and a read at 12000 ms
     * retries; firstAttemptTime is never reset, so each later call also retries.
     */
    public String getDeviceId() {
        deviceId = PrefsStore2.getString(AdStringDecoder.decode(new byte[]{}, 207), "");
        if (TextUtils.isEmpty(deviceId)) {
            if (SdkCore.getSharedInstance().isSdkReady()) {
                long currentTimeMillis = firstAttemptTime;
                long j = System.currentTimeMillis();
                if (currentTimeMillis == 0) {
                    firstAttemptTime = j;
                } else if (j - currentTimeMillis > 1500) {
                    retryCount++;
                    resolveDeviceId(Utils.getStoredImei(), true);
                }
            }
        }
        return deviceId;
    }


    /**
     * Each step runs only while deviceId is still invalid and hashes its seed with
     * UUID.nameUUIDFromBytes (MD5, version 3), so the same seed always yields the same id. This
     * step applies only below API 26.
     */
    public final void generateDeviceId() {
        int sdk_int = Build.VERSION.SDK_INT;
        if (sdk_int < Build.VERSION_CODES.O) {
            String seed = Utils.getStoredUuid() + Utils.getHardware();
            if (!TextUtils.isEmpty(seed)) {
                idSource = Utils.getHardware() + AdStringDecoder.decode(new byte[]{}, 227);
                deviceId = UUID.nameUUIDFromBytes(seed.getBytes()).toString();
            }
            String log = AdStringDecoder.decode(new byte[]{}, 127) + seed;
            LogUtil.logMessage(StringDecoder.decode(new byte[]{}, 145), log);
        }
        // Second fallback, using the IMEI as the seed.
        if (!isValidId(deviceId)) {
            String seed = Utils.getImei();
            if (!TextUtils.isEmpty(seed)) {
                idSource = seed + AdStringDecoder.decode(new byte[]{}, 82);
                deviceId = UUID.nameUUIDFromBytes(seed.getBytes()).toString();
            }
            String log = AdStringDecoder.decode(new byte[]{}, 106) + seed;
            LogUtil.logMessage(AdStringDecoder.decode(new byte[]{}, 44), log);
        }
        if (!isValidId(deviceId)) {
            String seed = Utils.getPhoneModelId();
            if (!TextUtils.isEmpty(seed)) {
                idSource = seed + AdStringDecoder.decode(new byte[]{}, 253);
                deviceId = UUID.nameUUIDFromBytes(seed.getBytes()).toString();
            }
            String log = AdStringDecoder.decode(new byte[]{}, 100) + seed;
            LogUtil.logMessage(AdStringDecoder.decode(new byte[]{}, 7), log);
        }
        // Used only when the lowercased brand equals one of two decoded values.
        if (!isValidId(deviceId)) {
            String seed = Utils.getBrand();
            if (!TextUtils.isEmpty(seed)
                    && (seed.toLowerCase().equals(AdStringDecoder.decode(new byte[]{}, 129))
                    || seed.toLowerCase().equals(AdStringDecoder.decode(new byte[]{}, 253)))) {
                seed = Utils.getSystemProperty("") + Utils.getHardware();
                if (!TextUtils.isEmpty(seed)) {
                    idSource = Utils.getHardware() + StringDecoder.decode(new byte[]{}, 1);
                    deviceId = UUID.nameUUIDFromBytes(seed.getBytes()).toString();
                }
                String log = AdStringDecoder.decode(new byte[]{}, 207)  + seed;
                LogUtil.logMessage(AdStringDecoder.decode(new byte[]{}, 114), log);
            }
        }

        // Applies only from API 26 and only when the serial is non-empty and differs from a
        // decoded value.
        if (!isValidId(deviceId) && sdk_int >= Build.VERSION_CODES.O) {
            // 如果是android 8.0以上的手机设备，获取系统的序列号
            String seed = Utils.getSerialViaReflection();
            if (!TextUtils.isEmpty(seed) && !seed.equals(AdStringDecoder.decode(new byte[]{}, 118))) {
                seed = Utils.getSerialViaReflection() + Utils.getBuildId();
                if (!TextUtils.isEmpty(seed)) {
                    idSource = Utils.getBuildId() + AdStringDecoder.decode(new byte[]{}, 161);
                    deviceId = UUID.nameUUIDFromBytes(seed.getBytes()).toString();
                }
                String log = AdStringDecoder.decode(new byte[]{}, 175)+ seed;
                LogUtil.logMessage(StringDecoder.decode(new byte[]{}, 98), log);
            }
        }

        // Last hashed fallback, combining the boot-time value with the hardware string.
        if (!isValidId(deviceId)) {
            String seed = Utils.getBootTimeOffset()  + Utils.getHardware();
            if (!TextUtils.isEmpty(seed)) {
                idSource = Utils.getHardware() + StringDecoder.decode(new byte[]{}, 44);
                deviceId = UUID.nameUUIDFromBytes(seed.getBytes()).toString();
            }
            String log = AdStringDecoder.decode(new byte[]{}, 112)+ seed;
            LogUtil.logMessage(AdStringDecoder.decode(new byte[]{}, 77), log);
        }

        // If no fallback succeeded, a decoded constant is used as the id without hashing.
        if (!isValidId(deviceId)) {
            deviceId = StringDecoder.decode(new byte[]{}, 204);
            LogUtil.logMessage(StringDecoder.decode(new byte[]{}, 122), deviceId);
        }
        // Persists the id and its source tag unless the id equals a decoded value.
        if (!deviceId.equals(AdStringDecoder.decode(new byte[]{}, 117))) {
            MMKV mmkv = PrefsStore2.getMMKV();
            mmkv.putString(StringDecoder.decode(new byte[]{}, 77), deviceId);
            MMKV mmkv1 = PrefsStore2.getMMKV();
            mmkv1.putString(StringDecoder.decode(new byte[]{}, 123), idSource);
        }
    }

    /**
     * Loads the tag lazily from MMKV, falling back to a decoded default when it is empty, then
     * returns it Base64-encoded rather than hashed.
     */
    public String hashIdSource() {
        if (TextUtils.isEmpty(idSource)) {
            idSource = PrefsStore2.getMMKV().getString(StringDecoder.decode(new byte[]{}, 41), "");
            if (TextUtils.isEmpty(idSource)) {
                idSource = AdStringDecoder.decode(new byte[]{}, 16);
            }
        }
        String source = Base64Helper.encode(idSource.getBytes());
        String log = AdStringDecoder.decode(new byte[]{}, 49)+ source;
        LogUtil.logMessage(StringDecoder.decode(new byte[]{}, 36), log);
        return source;
    }

    /**
     * Reloads the stored id first, so nothing runs when a valid one is already saved. On the first
     * call with no id from the service and no retries, this only increments retryCount, so the
     * next call goes on. A valid service id wins over local generation. Local generation is
     * skipped only when no activity is resumed and postPaySuccess is false.
     */
    public void resolveDeviceId(String idFromService, boolean postPaySuccess) {
        deviceId = PrefsStore2.getString(StringDecoder.decode(new byte[]{}, 228), "");
        if (!isValidId(deviceId)) {
            if (retryCount > 0 || !TextUtils.isEmpty(idFromService)) {
                String log = StringDecoder.decode(new byte[]{}, 22) + idFromService;
                LogUtil.logMessage(StringDecoder.decode(new byte[]{}, 43), log);
                if (isValidId(idFromService)) {
                    idSource = AdStringDecoder.decode(new byte[]{}, 187);
                    deviceId = UUID.nameUUIDFromBytes(idFromService.getBytes()).toString();
                    MMKV mmkv = PrefsStore2.getMMKV();
                    mmkv.putString(AdStringDecoder.decode(new byte[]{}, 75), deviceId);
                    MMKV mmkv1 = PrefsStore2.getMMKV();
                    mmkv1.putString(AdStringDecoder.decode(new byte[]{}, 158), idSource);
                } else if (!(SdkCore.getSharedInstance().getResumedActivity() == null && !postPaySuccess)) {
                    generateDeviceId();
                }
            }
            else retryCount++;
        }
    }

    /**
     * Delegates with postPaySuccess false, so local generation here needs a resumed activity.
     */
    public void resolveDeviceIdFor(String idFromService) {
        resolveDeviceId(idFromService, false);
    }

    /**
     * A non-empty id counts as valid only when it does not match the decoded pattern. The pattern
     * is compiled again on every call.
     */
    public boolean isValidId(String id) {
        if (TextUtils.isEmpty(id)) return false;
        Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{}, 175));
        Matcher matcher = pattern.matcher(id);
        return !matcher.matches();
    }
}
