package oooOOo0.Oo0OOO.OOOoooo.base;

import ad.manager.AdInfo;

/** A platform's reward video agent. */
public abstract class ActivityCreateDispatcher {
    public abstract void loadAd(AdInfo data);

    public abstract void showAd(AdInfo data);

    public abstract void closeAd(AdInfo data);

    public abstract void clearTimeout(String key);
}
