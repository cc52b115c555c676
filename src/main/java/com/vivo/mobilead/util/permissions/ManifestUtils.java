/*
 * Checks the app's own manifest: whether a named activity resolves inside this package, and
 * whether each name in RequiredPermissions.permissions is declared there. A missing activity or an
 * undeclared permission makes the check throw IllegalStateException. A permission that is declared
 * but not granted on API 23 and later is only logged.
 */
package com.vivo.mobilead.util.permissions;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.Log;

import com.vivo.mobilead.util.LogUtil;

import app.common.text.codec.decoder.StringDecoder;
import app.common.text.codec.decoder.StringDecoder2;

public class ManifestUtils {

    private static String logTag = "CheckManifestUtils";

    /**
     * Builds an explicit intent for the class name inside the calling app's package and asks
     * PackageManager to resolve it. A null result means no such activity is registered, so this
     * method either returns true or throws, never false.
     */
    public static boolean checkActivity(Context context, String activity_name) {
      Intent intent = new Intent();
      PackageManager manager = context.getPackageManager();
      intent.setClassName(context.getPackageName(), activity_name);
      ResolveInfo info = manager.resolveActivity(intent, 0);
      if(info == null) {
          Log.i(logTag, activity_name + StringDecoder.decode(new byte[]{}, 36));
          throw new IllegalStateException(StringDecoder2.decode(new byte[]{}, 19) + activity_name + StringDecoder2.decode(new byte[]{}, 0));
      }
      return true;
    }

    public static void checkRequiredPermissions(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String packageName = context.getPackageName();
        for (String str : RequiredPermissions.permissions) {
            if (!isPermissionRequested(str,context)) {
                LogUtil.log(logTag, StringDecoder.decode(new byte[]{}, 128));
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, 241) + str + StringDecoder.decode(new byte[]{}, 230));
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // -1 is PackageManager.PERMISSION_DENIED. Runtime grants exist only from API 23,
                // so a permission that is declared but not granted is logged and does not stop the
                // loop.
                if (-1 == packageManager.checkPermission(str, packageName)) {
                    LogUtil.log(logTag, StringDecoder2.decode(new byte[]{}, 52) + str);
                }
            }
        }
    }

    /**
     * 只判断清单中是否声明了该权限，并不代表已获得动态授权。
     */
    public static boolean isPermissionRequested(String permission, Context context) {
        boolean isRequested = false;
        try {
            // requestedPermissions is null when the manifest declares none. Any lookup exception
            // is printed and leaves the result false, which the caller treats as undeclared.
            String[] requestedPermissions = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (requestedPermissions != null) {
                int length = requestedPermissions.length;
                for (int i = 0; i < length; i++) {
                    if (requestedPermissions[i].equals(permission)) {
                        isRequested = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isRequested;
    }

}
