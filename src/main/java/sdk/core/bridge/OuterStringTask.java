/*
 * Runnable built from a GameNativeBridge and a String, keeping only the String for its native run.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class OuterStringTask implements Runnable {
  static {
    cbFg9Z.classes2Init0(650);
  }

  @Override
  public native void run();
  public final String text;

  public OuterStringTask(GameNativeBridge bridge, String text) {
    this.text = text;
  }
}
