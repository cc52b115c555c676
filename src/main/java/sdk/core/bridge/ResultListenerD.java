/*
 * AdManager2.ResultCallback whose onResult is declared native, receiving the boolean result and
 * its message.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

import app.launch.AdManager2;

public class ResultListenerD implements AdManager2.ResultCallback {
  static {
    cbFg9Z.classes2Init0(861);
  }

  @Override
  public native void onResult(boolean success, String message);
}
