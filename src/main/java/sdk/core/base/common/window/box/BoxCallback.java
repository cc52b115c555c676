package sdk.core.base.common.window.box;

/** The game's callback for the box feature, registered through the facade. */
public interface BoxCallback {
}
