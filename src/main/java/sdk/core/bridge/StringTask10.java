/*
 * Runnable carrying a single final String for its native run method.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class StringTask10 implements Runnable {
  static {
    cbFg9Z.classes2Init0(973);
  }

  @Override
  public native void run();
  public final String text;

  public StringTask10(String text) {
    this.text = text;
  }
}
