/*
 * Runnable carrying one String fixed at construction for native run.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class StringTask3 implements Runnable {
  static {
    cbFg9Z.classes2Init0(710);
  }

  @Override
  public native void run();
  public final String text;

  public StringTask3(String text) {
    this.text = text;
  }
}
