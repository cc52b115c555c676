/*
 * Runnable with no state of its own; run is a native method.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class EmptyTask12 implements Runnable {
  static {
    cbFg9Z.classes2Init0(797);
  }

  @Override
  public native void run();
}
