/*
 * Runnable constructed from a GameNativeBridge and holding no fields; run is native.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class OuterTask implements Runnable {
  static {
    cbFg9Z.classes2Init0(120);
  }

  @Override
  public native void run();
  public OuterTask(GameNativeBridge bridge) {
  }
}
