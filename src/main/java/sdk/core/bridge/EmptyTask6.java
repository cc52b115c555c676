/*
 * Runnable with no fields and a native run method.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class EmptyTask6 implements Runnable {
  static {
    cbFg9Z.classes2Init0(41);
  }

  @Override
  public native void run();
}
