package sdk.core.base.common.window.view;

/** A dialog floating over the game; it lays itself out again when the screen turns. */
public interface FloatingDialog {
    void onConfigurationChanged();
}
