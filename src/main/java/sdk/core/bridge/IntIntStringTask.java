/*
 * Runnable holding two ints and a String, assigned in constructor order first, second, text, for
 * its native run method.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class IntIntStringTask implements Runnable {
  static {
    cbFg9Z.classes2Init0(373);
  }

  @Override
  public native void run();
  public final String text;

  public final int second;
  public final int first;

  public IntIntStringTask(int first, int second, String text) {
    this.first = first;
    this.second = second;
    this.text = text;
  }
}
