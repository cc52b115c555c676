/*
 * Runnable built from a GameNativeBridge plus two Strings, storing the Strings as first and second
 * for its native run.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class OuterStringPairTask implements Runnable {
  static {
    cbFg9Z.classes2Init0(228);
  }

  @Override
  public native void run();
  public final String first;

  public final String second;

  public OuterStringPairTask(GameNativeBridge bridge, String first, String second) {
    this.first = first;
    this.second = second;
  }
}
