package sdk.core.base.common.window.view;

/** A window floating over the game; it lays itself out again when the screen turns. */
public interface FloatingWindow {
    void onConfigurationChanged();
}
