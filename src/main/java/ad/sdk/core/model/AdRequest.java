package ad.sdk.core.model;

import android.content.Context;

import ad.manager.AdInfo;

/** The native ad that a platform makes from its response, for the ad param it was loaded for. */
public class AdRequest extends AdData {
    public AdRequest(Context context, AdInfo adParam) {
        super(adParam);
    }
}
