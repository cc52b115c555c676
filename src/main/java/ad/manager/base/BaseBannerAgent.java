/*
 * A platform's banner code implements this: load and close by ad source, show into a host, and
 * clear a timeout by key.
 */
package ad.manager.base;

import ad.manager.AdInfo;
import ad.manager.AdViewHost;

/** A platform's banner agent. */
public abstract class BaseBannerAgent {
    public abstract void loadAd(AdInfo data);

    public abstract void showAd(AdInfo data, AdViewHost host);

    public abstract void closeAd(AdInfo data);

    public abstract void clearTimeout(String key);
}
