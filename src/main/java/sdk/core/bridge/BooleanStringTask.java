/*
 * Runnable carrying a boolean flag and a String, both fixed at construction; its run has no Java
 * body and is implemented natively.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class BooleanStringTask implements Runnable {
  static {
    cbFg9Z.classes2Init0(338);
  }

  @Override
  public native void run();
  public final String text;

  public final boolean flag;

  public BooleanStringTask(boolean flag, String text) {
    this.flag = flag;
    this.text = text;
  }
}
