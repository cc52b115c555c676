/*
 * Field-free Runnable; run has no Java implementation, only a native one.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class EmptyTask7 implements Runnable {
  static {
    cbFg9Z.classes2Init0(213);
  }

  @Override
  public native void run();
}
