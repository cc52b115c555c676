/*
 * Checks whether a host is allowed by comparing its hex digest with two stored values. It also
 * records an ad view's width after the view's first layout pass, keeping it in a static field and
 * in preferences.
 */
package ad.display;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import ad.manager.AdManager2;
import app.assets.secure.HexDigests;
import app.assets.secure.PrefsStore;
import sdk.core.base.common.display.DensityUtil2;
import app.common.text.codec.decoder.StringDecoder;

public class AdLayoutHelper {
    /**
     * Assigned from outside this class. isAllowedHost compares a host's hex digest against these
     * two fields.
     */
    public static String primaryHost = "";
    public static String secondaryHost = "";

    // True when the digest of the given host matches one of the two stored values
    public static boolean isAllowedHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }

        // The host is digested exactly as given, so hosts that differ in case or in a trailing
        // character give different digests.
        String hostWithSlash = HexDigests.digestHex(host);
        return primaryHost.equals(hostWithSlash) || secondaryHost.equals(hostWithSlash);
    }

    // Measured ad view width, 320 until measured
    public static int adWidth = 320;

    public static void measureAdWidth(final View view) {
        // Get the width of the ad
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first layout, so each call measures once.
                // Every call to measureAdWidth adds a new listener.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // getWidth is in pixels and is converted through convertDp, then cast to int,
                // which truncates any fraction. The value is also persisted so it can be read back
                // later.
                adWidth = (int) DensityUtil2.convertDp(AdManager2.getInstance().getApplication(), view.getWidth());
                PrefsStore.putInt(StringDecoder.decode(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 254), adWidth);
            }
        });
    }
}
