package com.rentatec.agh.xxy.wqe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import app.notch.detect.CutoutHelper;
import app.assets.secure.core.util.AdItem;
import app.assets.secure.SettingsReader;
import device.info.provider.DeviceInfoProvider;
import app.text.codec.core.AdLogger.StringDecoder;
import app.text.codec.core.AdLogger.StringDecoder2;

public final class DeviceUtil {

    public static String getSystemProperty(String name) {
        return getSystemProperty(name, "");
    }

    public static AdItem getScreenSize(Context context) {
        AdItem result = new AdItem(0, 0);
        if (context instanceof Activity) {
            Rect rect = new Rect();
            Window window = ((Activity) context).getWindow();
            View view = window.getDecorView();
            view.getWindowVisibleDisplayFrame(rect);
            result = new AdItem(rect.width(), rect.height());
        } else {
            WindowManager wm = (WindowManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 22));
            if (wm != null) {
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                result = new AdItem(dm.widthPixels, dm.heightPixels);
            }
        }
        return result;
    }

    public static boolean isLandscape(Context context) {
        boolean result = false;
        try {
            if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ){
                result = true;
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    public static  boolean hasNotch(Activity activity) throws IllegalAccessException, InvocationTargetException {
        return CutoutHelper.hasNotch(activity);
    }

    /**
     * 获取设备 IMEI（或 DeviceId / MEID）
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceImei(Context context) {
        String deviceid = "";
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(context, StringDecoder.decode(new byte[]{}, 160)) == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 223));
                    if (tm.getDeviceId() != null) {
                        deviceid = tm.getDeviceId();
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        if (tm.getDeviceId() != null) {
                            deviceid = tm.getDeviceId();
                        }
                    } else {
                        deviceid = tm.getImei() != null ? tm.getImei() : tm.getMeid();
                    }
                } catch (Exception e) {
                }
            }
        }
        return deviceid;
    }

    /**
     * 获取本地ip地址
     */
    public static InetAddress getLocalIpAddress() {
        InetAddress ipAddress = null;
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface nif = en.nextElement();
                for (Enumeration<InetAddress> inet = nif.getInetAddresses(); inet.hasMoreElements(); ) {
                    ipAddress = inet.nextElement();
                    if (!ipAddress.isLoopbackAddress() && !ipAddress.getHostAddress().contains(StringDecoder.decode(new byte[]{}, 124))) {
                        break;
                    }
                    ipAddress = null;
                }
                if (ipAddress != null) {
                    return ipAddress;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return ipAddress;
    }

    @SuppressLint("HardwareIds")
    public static String getImsi(Context context) {
        String deviceid = "";
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (ContextCompat.checkSelfPermission(context, StringDecoder.decode(new byte[]{}, 141)) == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder2.decode(new byte[]{}, 178));
                    //getSubscriberId() 获取手机卡的国际识别码。
                    if (telephonyManager.getSubscriberId() != null) {
                        deviceid = telephonyManager.getSubscriberId();
                    }
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }
        }
        return deviceid;
    }

    /**
     * 将 DeviceInfoProvider 的两个字段用分隔符拼接
     */
    public static String getDeviceInfo() {
        DeviceInfoProvider provider = DeviceInfoProvider.create();
        return provider.getLabel() + StringDecoder2.decode(new byte[]{}, 53) + provider.getValue();
    }

    public static String getDeviceType(Context context) {
        // 是否是平板
        if (SettingsReader.isLargeScreen(context)) {
            return StringDecoder.decode(new byte[]{}, 217);
        } else {
            return StringDecoder.decode(new byte[]{}, 27);
        }
    }

    /**
     * 获取手机Mac
     */
    public static String getMacAddress() {
        String macSerial = StringDecoder.decode(new byte[]{}, 177);
        try {
            //根据ip地址获取mac
            InetAddress ia = getLocalIpAddress();
            byte[] macByte = NetworkInterface.getByInetAddress(ia).getHardwareAddress();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < macByte.length; i++) {
                if (i != 0) {
                    sb.append(':');
                }
                String str = Integer.toHexString(macByte[i] & 0xFF);
                if (str.length() == 1) {
                    str = 0 + str;
                }
                sb.append(str);
            }
            macSerial = sb.toString().toUpperCase();
        } catch (Exception ignored) {
        }
        return macSerial;
    }

    @SuppressLint("HardwareIds")
    public static String getSecureSettingValue(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(new byte[]{}, 127));
    }

    /**
     * 通过反射调用 Build 的静态方法按名称取值，失败时返回默认值
     */
    public static String getSystemProperty(String name, String defaultValue) {
        String result = defaultValue;
        String s = StringDecoder.decode(new byte[]{}, 60);
        try {
            Class cl = Build.class;
            Method get = cl.getDeclaredMethod(s, String.class);
            get.setAccessible(true);
            result = (String) get.invoke(null, name);
        } catch (Throwable e) {
        }
        return result;
    }

    public static Rect getSafeAreaRect(Activity mainActivity) throws IllegalAccessException, InvocationTargetException {
        Rect safeAreaRect = null;
        safeAreaRect = CutoutHelper.getSafeAreaInsets(mainActivity);
        return safeAreaRect;
    }
}
