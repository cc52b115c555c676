package app.callbacks;

/** The app's ad-limit service as the ad layer reaches it: whether a position may show an ad now. */
public interface Scheduler {
    boolean isActive();

    boolean isLimited(String placement);

    boolean isAllowed(String layoutType, String placementId, boolean countShow, boolean countClick, boolean strict);

    void cancelAll();
}
