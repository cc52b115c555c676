/*
 * Runnable pairing a String with an int count, both final and set at construction, for native run.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class StringIntTask implements Runnable {
  static {
    cbFg9Z.classes2Init0(162);
  }

  @Override
  public native void run();
  public final String text;

  public final int count;

  public StringIntTask(String text, int count) {
    this.text = text;
    this.count = count;
  }
}
