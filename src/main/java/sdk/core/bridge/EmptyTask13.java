/*
 * Field-free Runnable whose only behaviour is the native run method.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class EmptyTask13 implements Runnable {
  static {
    cbFg9Z.classes2Init0(113);
  }

  @Override
  public native void run();
}
