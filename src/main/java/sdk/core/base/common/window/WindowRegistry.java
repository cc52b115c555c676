package sdk.core.base.common.window;

import sdk.core.base.common.window.view.FloatingDialog;
import sdk.core.base.common.window.view.FloatingWindow;

/** The floating window and dialog that are on screen over the game, if any. */
public class WindowRegistry {
    public static FloatingWindow floatingWindow;
    public static FloatingDialog floatingDialog;
}
