package oooOOo0.Oo0OOO.OOOoooo.base;

import ad.manager.AdResponseData;

/** A platform's init agent: starts the platform's SDK from the ad source config; enabled once it runs. */
public abstract class DispatchHandler {
    public boolean enabled;

    /** Told how the start went. */
    public interface Callback2 {
    }

    public abstract void loadAdSource(AdResponseData responseData, Callback2 callback);
}
