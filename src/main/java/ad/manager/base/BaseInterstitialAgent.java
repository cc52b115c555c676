/*
 * A platform's interstitial code implements this. Six abstract methods take the ad source, and
 * clearTimeout takes a string key such as the one AdInfo.getTimeoutKey gives.
 */
package ad.manager.base;

import ad.manager.AdInfo;

/** A platform's interstitial agent (plain and full screen video). */
public abstract class BaseInterstitialAgent {
    public abstract void loadAd(AdInfo data);

    public abstract void fetchAd(AdInfo data);

    public abstract void showAd(AdInfo data);

    public abstract void presentAd(AdInfo data);

    public abstract void closeAd(AdInfo data);

    public abstract void dismissAd(AdInfo data);

    public abstract void clearTimeout(String key);
}
