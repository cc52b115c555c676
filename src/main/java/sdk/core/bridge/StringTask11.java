/*
 * Runnable storing one caller-supplied String; its run has no Java body.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class StringTask11 implements Runnable {
  static {
    cbFg9Z.classes2Init0(660);
  }

  @Override
  public native void run();
  public final String text;

  public StringTask11(String text) {
    this.text = text;
  }
}
