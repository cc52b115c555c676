package app.device;

import android.os.Build;

import java.util.HashMap;

/** The device's facts that the analytics reports describe the device with, collected once. */
public class DeviceInfo {
    private static final DeviceInfo instance = new DeviceInfo();
    public final HashMap<String, String> info = new HashMap<>();

    public static DeviceInfo getInstance() {
        return instance;
    }

    public synchronized void collectInfo() {
        if (!info.isEmpty()) {
            return;
        }
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        info.put("os", Build.VERSION.RELEASE);
        info.put("sdk", String.valueOf(Build.VERSION.SDK_INT));
    }
}
