/*
 * Looks up a drawable by name in the calling app's own package and returns it either as a Drawable
 * or as a decoded Bitmap.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

/** The SDK's images, found by their drawable name in the app's resources. */
public class ResourceUtils {

    public static Drawable getDrawable(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        // getIdentifier gives 0 when no drawable has that name, and both methods then return null
        // instead of throwing.
        return id == 0 ? null : context.getResources().getDrawable(id, context.getTheme());
    }

    public static Bitmap getBitmap(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return id == 0 ? null : BitmapFactory.decodeResource(context.getResources(), id);
    }
}
