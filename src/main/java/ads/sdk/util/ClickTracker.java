/*
 * Holds shared atomic counters and records click events by writing the ad's cache value into the
 * hub's priority store under a key built from the event type and placement id.
 */
package ads.sdk.util;

import android.view.View;

import java.util.concurrent.atomic.AtomicLong;

import ads.sdk.core.impl.base.manager.AdSdkHub;
import ads.sdk.core.impl.base.manager.priority.PriorityDecrypt;
import ads.sdk.core.impl.base.model.AdInfo;
import app.common.text.codec.decoder.StringDecoder2;

public class ClickTracker {
    public static final AtomicLong requestCounter = new AtomicLong(0);
    /**
     * Shared across threads; starts at 60000.
     */
    public static final AtomicLong timeoutMillis = new AtomicLong(60000);

    public static void onViewClick(View view, AdInfo adInfo, String clickId, View v) {
        String coordString = StringDecoder2.decode(new byte[]{}, 13);
        trackEvent(coordString, adInfo);
        throw null;
    }

    public static String trackEvent(String eventType, AdInfo adInfo) {
        // The key combines the event type with the placement id, so the same event for different
        // placements lands in separate entries.
        AdSdkHub.getInstance().getPriorityStore()
                .put(PriorityDecrypt.buildKey(eventType, adInfo.getPlacementId()), adInfo.getCacheValue());
        throw null;
    }
}
