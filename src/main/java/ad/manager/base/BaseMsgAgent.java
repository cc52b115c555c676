package ad.manager.base;

import ad.manager.AdInfo;

/** A platform's native (message / template) agent, one load method per native kind. */
public abstract class BaseMsgAgent {
    public abstract void prepareAd(AdInfo data);

    public abstract void loadAd(AdInfo data);

    public abstract void requestAd(AdInfo data);

    public abstract void fetchAd(AdInfo data);

    public abstract void obtainAd(AdInfo data);

    public abstract void clearTimeout(String key);
}
