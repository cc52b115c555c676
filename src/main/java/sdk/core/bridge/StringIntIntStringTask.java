/*
 * Runnable built from a String, two ints and a second String, stored as text, first, second and
 * label for its native run.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class StringIntIntStringTask implements Runnable {
  static {
    cbFg9Z.classes2Init0(365);
  }

  @Override
  public native void run();
  public final String text;

  public final String label;
  public final int second;
  public final int first;

  public StringIntIntStringTask(String text, int first, int second, String label) {
    this.text = text;
    this.first = first;
    this.second = second;
    this.label = label;
  }
}
