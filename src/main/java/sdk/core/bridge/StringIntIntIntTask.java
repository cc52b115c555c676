/*
 * Runnable holding a String then three ints, assigned in constructor order text, first, second,
 * third; declaration order differs, and run is native.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class StringIntIntIntTask implements Runnable {
  static {
    cbFg9Z.classes2Init0(752);
  }

  @Override
  public native void run();
  public final String text;

  public final int second;
  public final int first;
  public final int third;

  public StringIntIntIntTask(String text, int first, int second, int third) {
    this.text = text;
    this.first = first;
    this.second = second;
    this.third = third;
  }
}
