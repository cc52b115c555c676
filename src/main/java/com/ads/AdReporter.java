package com.ads;

import ad.manager.AdInfo;
import ad.manager.AdManager2;

/** Maps the game's ad unit names to the platform's code ids of the registered ad sources. */
public class AdReporter {
    public static String resolveUnitId(String unitId) {
        for (AdInfo info : AdManager2.getInstance().adInfos.values()) {
            if (info.getAdName().equals(unitId)) {
                return info.getCodeId();
            }
        }
        return unitId;
    }
}
