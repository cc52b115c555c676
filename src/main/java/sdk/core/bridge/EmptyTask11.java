/*
 * Stateless Runnable; run has no Java body and is implemented natively.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class EmptyTask11 implements Runnable {
  static {
    cbFg9Z.classes2Init0(659);
  }

  @Override
  public native void run();
}
