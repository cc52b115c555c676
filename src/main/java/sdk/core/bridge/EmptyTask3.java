/*
 * Runnable with no fields; the run method is implemented natively.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class EmptyTask3 implements Runnable {
  static {
    cbFg9Z.classes2Init0(246);
  }

  @Override
  public native void run();
}
