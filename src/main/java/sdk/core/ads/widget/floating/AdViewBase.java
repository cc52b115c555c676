package sdk.core.ads.widget.floating;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import ad.sdk.core.model.AdRequest;
import ads.nativead.view.NativeAdView;

/** The base of the ad views whose code is native: the NativeAdView calls under the names the native code gives them. */
public abstract class AdViewBase extends NativeAdView {
    public AdViewBase(Context context, AdRequest request) {
        super(context, request);
    }

    public abstract String ooOooo0();

    public abstract void OOoo0o(View view);

    public abstract void OOooO0O0(Bitmap bitmap);

    public abstract void oOOo0OO();

    public abstract boolean ooooOOO();

    /** Hooks that some of the native views fill in. */
    public void OooOO() {
    }

    public boolean OooooOO() {
        return false;
    }

    @Override
    public String getAdId() {
        return ooOooo0();
    }

    @Override
    public void addChildView(View view) {
        OOoo0o(view);
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        OOooO0O0(bitmap);
    }

    @Override
    public void initView() {
        oOOo0OO();
    }

    @Override
    public boolean isReady() {
        return ooooOOO();
    }
}
