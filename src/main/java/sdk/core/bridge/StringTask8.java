/*
 * Runnable wrapping one final String for its natively implemented run.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class StringTask8 implements Runnable {
  static {
    cbFg9Z.classes2Init0(883);
  }

  @Override
  public native void run();
  public final String text;

  public StringTask8(String text) {
    this.text = text;
  }
}
