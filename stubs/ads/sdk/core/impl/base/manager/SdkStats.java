// Stand-in for the other ad SDK's stats module (its server is not rebuilt): writes each record to the log.
package ads.sdk.core.impl.base.manager;

import android.util.Log;

public class SdkStats {
    private static final String TAG = "SdkStats";

    public void record(String key, String value) {
        Log.d(TAG, key + "=" + value);
    }

    public void count(String key, int value) {
        Log.d(TAG, key + "+" + value);
    }
}
