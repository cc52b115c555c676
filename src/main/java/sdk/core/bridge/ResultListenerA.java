package sdk.core.bridge;

import android.support.util.cbFg9Z;

/**
 * Result callback with no fields; onResult is implemented in native code.
 */
public class ResultListenerA implements ListenerHolder.ResultListener {
  static {
    cbFg9Z.classes2Init0(282);
  }

  @Override
  public native void onResult(boolean isSuccess, String msg);
}
