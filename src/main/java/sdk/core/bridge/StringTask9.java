/*
 * Runnable storing one String passed at construction; run has only a native body.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class StringTask9 implements Runnable {
  static {
    cbFg9Z.classes2Init0(386);
  }

  @Override
  public native void run();
  public final String text;

  public StringTask9(String text) {
    this.text = text;
  }
}
