/*
 * Runnable with no fields; its run method is implemented entirely in native code.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class EmptyTask10 implements Runnable {
  static {
    cbFg9Z.classes2Init0(266);
  }

  @Override
  public native void run();
}
