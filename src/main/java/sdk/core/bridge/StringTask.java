/*
 * Runnable holding one String fixed at construction; run is implemented natively.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class StringTask implements Runnable {
  static {
    cbFg9Z.classes2Init0(530);
  }

  @Override
  public native void run();
  public final String text;

  public StringTask(String text) {
    this.text = text;
  }
}
