/*
 * A platform's splash code implements this. Unlike the other agents, it holds an init agent field
 * and opens a splash from plain provider, company, position and source ids.
 */
package ad.manager.base;

import ad.manager.AdInfo;
import ad.manager.AdViewHost;

/** A platform's splash agent. */
public abstract class BaseSplashAgent {
    public BaseInitAgent listener;

    public abstract void loadAd(AdInfo data);

    public abstract void showAd(AdInfo data, AdViewHost host);

    public abstract void closeAd();

    public abstract void clearTimeout(String key);

    public abstract void openSplash(String providerName, String companyId, String positionId, String adSourceId);
}
