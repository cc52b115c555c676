/*
 * Runnable built from a String and four ints, each stored in its same-named final field for the
 * native run method.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class StringIntsTask2 implements Runnable {
  static {
    cbFg9Z.classes2Init0(15);
  }

  @Override
  public native void run();
  public final String text;

  public final int fourth;
  public final int second;
  public final int third;
  public final int first;

  public StringIntsTask2(String text, int first, int second, int third, int fourth) {
    this.text = text;
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
  }
}
