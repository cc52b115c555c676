/*
 * A detail-style ad view on AdViewBase. Its layout, bitmap, click and state hooks are all native,
 * along with two helpers that turn a string into a size pair and a method that sets alpha. Public
 * fields hold the content layout, several image views, an ad container, the AdData and an ad id.
 * Because they are public, the listener classes that keep a reference to this view can read them
 * directly.
 */
package app.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.util.cbFg9Z;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import ad.sdk.core.model.AdData;

import ad.sdk.core.model.AdRequest;
import sdk.core.ads.widget.floating.AdViewBase;

public class AdDetailView extends AdViewBase {
    public RelativeLayout contentLayout;
    public ImageView bannerView;
    public ImageView iconView;
    public ImageView coverView;
    public ImageView closeIcon;
    public ViewGroup adContainer;
    public AdData adData;
    public String adId;
    public ImageView logoView;

    static {
        cbFg9Z.classes2Init0(77);
    }

    public AdDetailView(@NonNull Context context, AdRequest config) {
        super(context, config);
    }

    @Override
    public native String ooOooo0();

    @Override
    public native void OOoo0o(View view);

    public final native void O0O0OOo0();

    @Override
    public native boolean ooooOOO();


    @Override
    public native void OOooO0O0(Bitmap bitmap);

    /**
     * Returns an Integer pair derived from text, the same shape that SizeParser.OooOO returns.
     */
    public native Pair<Integer, Integer> O0OOoooo(String text);

    public native Pair<Integer,Integer> o0ooo0o(String text);

    @Override
    public native void oOOo0OO();

    @Override
    public native void onClick();

    @Override
    public native boolean OooooOO();

    @Override
    public native void OooOO();

    /**
     * Final native method that takes a target alpha as a float. Android view alpha runs from 0
     * (transparent) to 1 (opaque).
     */
    public final native void o0o0OOoo(float targetAlpha);


}
