package app.risk.listener;

/** Base of the ad task listeners in this package. */
public abstract class BaseAdListener {
}
