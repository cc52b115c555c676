package sdk.core.bridge;

import android.support.util.cbFg9Z;

/**
 * Result callback with no fields; onResult is implemented natively.
 */
public class ResultListenerC implements ListenerHolder.ResultListener {
  static {
    cbFg9Z.classes2Init0(563);
  }

  @Override
  public native void onResult(boolean success, String message);
}
