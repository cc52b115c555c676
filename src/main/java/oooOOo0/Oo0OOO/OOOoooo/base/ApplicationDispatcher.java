package oooOOo0.Oo0OOO.OOOoooo.base;

import ad.manager.AdInfo;

/** A platform's native (message / template) agent, one load method per native kind. */
public abstract class ApplicationDispatcher {
    public abstract void prepareAd(AdInfo data);

    public abstract void loadAd(AdInfo data);

    public abstract void requestAd(AdInfo data);

    public abstract void fetchAd(AdInfo data);

    public abstract void obtainAd(AdInfo data);

    public abstract void clearTimeout(String key);
}
