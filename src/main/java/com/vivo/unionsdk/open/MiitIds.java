package com.vivo.unionsdk.open;

import android.content.Context;

import com.vivo.unionsdk.config.OaidIdInfo;

/** The device identifiers of the industry's id provider; none is installed here, so they stay empty. */
public class MiitIds {
    private static IdInfo ids;

    public static synchronized IdInfo getDeviceAvalidIds(Context context) {
        if (ids == null) {
            ids = new OaidIdInfo(null, null, null);
        }
        return ids;
    }
}
