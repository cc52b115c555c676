/*
 * A card-style ad view built on AdViewBase. The constructor passes the context and AdRequest up to
 * the base class and then logs the request. Every overridden hook is native, taking a View, a
 * Bitmap or nothing, or returning a String or boolean. Public references to a root layout, image
 * container, close view, bottom container and title view let other code reach the card's parts.
 */
package app.ad.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.util.cbFg9Z;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ad.sdk.core.model.AdRequest;
import sdk.core.ads.widget.floating.AdViewBase;
import app.assets.secure.LogUtil;
import app.support.strings.codec.decode.ByteDecoder;
import app.support.strings.codec.decode.StringDecoder;

public class AdCardView extends AdViewBase {
    public LinearLayout rootLayout;
    public FrameLayout imageContainer;
    public View closeView;
    public FrameLayout bottomContainer;
    public TextView titleView;

    static {
        // Runs once when the class is first initialised, so it precedes the constructor and every
        // native call on this class.
        cbFg9Z.classes2Init0(191);
    }

    public AdCardView(@NonNull Context context, AdRequest config) {
        super(context, config);
        // Logs only after the base constructor has run. The concatenation prints config through
        // its toString, or the text null when config is null.
        LogUtil.logInfo(ByteDecoder.decode(new byte[]{}, 202)
                , StringDecoder.decode(new byte[]{}, 218) + config);
    }

    @Override
    public native String ooOooo0();

    @Override
    public native void OOoo0o(View view);

    @Override
    public native void OOooO0O0(Bitmap bitmap);

    @Override
    public native void oOOo0OO();

    @Override
    public native boolean ooooOOO();
}
