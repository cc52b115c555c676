/*
 * AdManager2.ResultCallback whose onResult, taking a success flag and a message, is implemented
 * natively.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

import app.launch.AdManager2;

public class ResultListenerA implements AdManager2.ResultCallback {
  static {
    cbFg9Z.classes2Init0(282);
  }

  @Override
  public native void onResult(boolean isSuccess, String msg);
}
