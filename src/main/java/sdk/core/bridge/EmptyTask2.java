/*
 * Stateless Runnable; its run method is native, with no Java body.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class EmptyTask2 implements Runnable {
  static {
    cbFg9Z.classes2Init0(645);
  }

  @Override
  public native void run();
}
