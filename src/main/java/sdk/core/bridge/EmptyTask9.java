/*
 * Stateless Runnable whose run method is implemented in native code.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class EmptyTask9 implements Runnable {
  static {
    cbFg9Z.classes2Init0(243);
  }

  @Override
  public native void run();
}
