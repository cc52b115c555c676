/*
 * Looks up this app's resource ids at run time by name and by type: id, string or color.
 */
package com.landeno.privacyview;

import android.content.Context;

/** The app's resources by name. */
public class ResourceUtil {

    /**
     * getIdentifier returns 0 when no such resource exists, so callers must check for 0.
     */
    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static int getColorId(Context context, String name) {
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }
}
