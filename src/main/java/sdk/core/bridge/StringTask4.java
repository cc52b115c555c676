/*
 * Runnable holding a single String; run is declared native, without Java code.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class StringTask4 implements Runnable {
  static {
    cbFg9Z.classes2Init0(612);
  }

  @Override
  public native void run();
  public final String text;

  public StringTask4(String text) {
    this.text = text;
  }
}
