/*
 * Runnable carrying no data; run is declared native, without a Java body.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class EmptyTask4 implements Runnable {
  static {
    cbFg9Z.classes2Init0(899);
  }

  @Override
  public native void run();
}
