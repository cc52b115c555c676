/*
 * Runnable holding a String and five ints, assigned in constructor order text, first through
 * fifth; field declaration order differs, and each is read only by native run.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class StringIntsTask3 implements Runnable {
  static {
    cbFg9Z.classes2Init0(930);
  }

  @Override
  public native void run();
  public final String text;

  public final int fourth;
  public final int fifth;
  public final int second;
  public final int third;
  public final int first;

  public StringIntsTask3(String text, int first, int second, int third, int fourth, int fifth) {
    this.text = text;
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
    this.fifth = fifth;
  }
}
