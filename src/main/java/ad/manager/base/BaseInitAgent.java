package ad.manager.base;

import ad.manager.AdResponseData;

/** A platform's init agent: starts the platform's SDK from the ad source config; enabled once it runs. */
public abstract class BaseInitAgent {
    public boolean enabled;

    /** Told how the start went. */
    public interface Callback {
    }

    public abstract void loadAdSource(AdResponseData responseData, Callback callback);
}
