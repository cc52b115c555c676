/*
 * Maps an ad network type to a per-position integer from the SDK hub's settings manager. Banners,
 * interstitials and the two native kinds each look up their own decoded key.
 */
package ads.sdk.util;

import ads.sdk.core.impl.base.manager.AdSdkHub;
import ads.sdk.client.impl.common.model.AdNetworkType;
import app.common.text.codec.decoder.StringDecoder;

/**
 * Reads the integer setting of the given ad type for a position, 50 by default.
 */
public class AdTypeCode {

    public static int getAdTypeCode(AdNetworkType adNetworkType, String positionId) {
        int subType;
        switch (adNetworkType) {
            case UNIFIED_BANNER:
                subType = AdSdkHub.getInstance().getSettingsManager().getPositionInteger(StringDecoder.decode(new byte[]{}, 190), positionId, 50);
                break;
            case UNIFIED_INTERSTITIAL:
                subType = AdSdkHub.getInstance().getSettingsManager().getPositionInteger(StringDecoder.decode(new byte[]{}, 105), positionId, 50);
                break;
            // Both native kinds share one settings key, so for a given position they always yield
            // the same value.
            case NATIVEEXPRESSAD:
            case NATIVEUNIFIEDAD:
                subType = AdSdkHub.getInstance().getSettingsManager().getPositionInteger(StringDecoder.decode(new byte[]{}, 104), positionId, 50);
                break;
            // Types other than the four listed cases skip the settings lookup entirely.
            default:
                subType = 50;
        }

        return subType;
    }
}
