/*
 * A platform's reward video code implements this: load, show and close by ad source, and clear a
 * timeout by key.
 */
package ad.manager.base;

import ad.manager.AdInfo;

/** A platform's reward video agent. */
public abstract class BaseRewardVideoAgent {
    public abstract void loadAd(AdInfo data);

    public abstract void showAd(AdInfo data);

    public abstract void closeAd(AdInfo data);

    public abstract void clearTimeout(String key);
}
