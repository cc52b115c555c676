/*
 * AdManager2.ResultCallback; onResult receives a boolean and a String and has only a native body.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

import app.launch.AdManager2;

public class ResultListenerB implements AdManager2.ResultCallback {
  static {
    cbFg9Z.classes2Init0(770);
  }

  @Override
  public native void onResult(boolean success, String message);
}
