package app.callbacks.ui;

/** Told by the install-tracking service about its registration. */
public interface RegisterListener {
}
