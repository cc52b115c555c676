/*
 * Implements AdManager2.ResultCallback with a native onResult taking a success flag and a message.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

import app.launch.AdManager2;

public class ResultListenerC implements AdManager2.ResultCallback {
  static {
    cbFg9Z.classes2Init0(563);
  }

  @Override
  public native void onResult(boolean success, String message);
}
