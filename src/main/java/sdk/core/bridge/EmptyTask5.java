/*
 * Stateless Runnable whose run is supplied by native code.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class EmptyTask5 implements Runnable {
  static {
    cbFg9Z.classes2Init0(299);
  }

  @Override
  public native void run();
}
