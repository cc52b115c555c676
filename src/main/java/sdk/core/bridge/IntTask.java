/*
 * Runnable holding one int fixed at construction; run is native.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class IntTask implements Runnable {
  static {
    cbFg9Z.classes2Init0(360);
  }

  @Override
  public native void run();
  public final int id;

  public IntTask(int id) {
    this.id = id;
  }
}
