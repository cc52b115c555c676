package app.callbacks;

/** The app's ad image service as the ad layer reaches it: starts over when the ad config changes. */
public interface AdSwitch {
    void reset();
}
