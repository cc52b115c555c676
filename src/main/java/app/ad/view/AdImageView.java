/*
 * An image ad view on AdViewBase whose overrides are all native: hooks that take a View or a
 * Bitmap, a no-argument hook, and boolean and String queries. It holds an int display mode, main
 * and thumbnail image views, an overlay view and the AdData. Like any int field, the display mode
 * is 0 until it is set.
 */
package app.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.util.cbFg9Z;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import ad.sdk.core.model.AdData;

import ad.sdk.core.model.AdRequest;
import sdk.core.ads.widget.floating.AdViewBase;

public class AdImageView extends AdViewBase {
    public int displayMode;
    public ImageView mainImage;
    public ImageView thumbnail;
    public View overlayView;
    public AdData adData;

    static {
        cbFg9Z.classes2Init0(842);
    }

    public AdImageView(@NonNull Context context, AdRequest config) {
        super(context, config);
    }


    @Override
    public native boolean ooooOOO();

    @Override
    public native String ooOooo0();

    @Override
    public native void OooOO();

    @Override
    public native void OOooO0O0(Bitmap bitmap);

    @Override
    public native void OOoo0o(View view);

    @Override
    public native void oOOo0OO();

}
