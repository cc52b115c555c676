package sdk.core.bridge;

import android.support.util.cbFg9Z;

/**
 * Result callback without fields; its onResult body is native.
 */
public class ResultListenerD implements ListenerHolder.ResultListener {
  static {
    cbFg9Z.classes2Init0(861);
  }

  @Override
  public native void onResult(boolean success, String message);
}
