/*
 * Runnable wrapping a single final String, read only by its native run.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class StringTask2 implements Runnable {
  static {
    cbFg9Z.classes2Init0(248);
  }

  @Override
  public native void run();
  public final String text;

  public StringTask2(String text) {
    this.text = text;
  }
}
