/*
 * Runnable holding a single String set at construction; run is native.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class StringTask7 implements Runnable {
  static {
    cbFg9Z.classes2Init0(1004);
  }

  @Override
  public native void run();
  public final String text;

  public StringTask7(String text) {
    this.text = text;
  }
}
