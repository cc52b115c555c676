/*
 * Runnable holding no state; its run method is native.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class EmptyTask8 implements Runnable {
  static {
    cbFg9Z.classes2Init0(359);
  }

  @Override
  public native void run();
}
