package sdk.core.bridge;

import android.support.util.cbFg9Z;

/**
 * Result callback without fields; onResult has a native body.
 */
public class ResultListenerB implements ListenerHolder.ResultListener {
  static {
    cbFg9Z.classes2Init0(770);
  }

  @Override
  public native void onResult(boolean success, String message);
}
