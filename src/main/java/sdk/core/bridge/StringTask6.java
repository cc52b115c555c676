/*
 * Runnable carrying one final String; run is implemented in native code.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class StringTask6 implements Runnable {
  static {
    cbFg9Z.classes2Init0(259);
  }

  @Override
  public native void run();
  public final String text;

  public StringTask6(String text) {
    this.text = text;
  }
}
