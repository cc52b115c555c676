/*
 * Runnable storing one String from its constructor; its run method is native.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class StringTask5 implements Runnable {
  static {
    cbFg9Z.classes2Init0(58);
  }

  @Override
  public native void run();
  public final String text;

  public StringTask5(String text) {
    this.text = text;
  }
}
