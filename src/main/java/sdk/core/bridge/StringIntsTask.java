/*
 * Runnable holding a String then four ints, assigned in constructor order text, first to fourth;
 * fields are declared in another order, and run is native.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class StringIntsTask implements Runnable {
  static {
    cbFg9Z.classes2Init0(131);
  }

  @Override
  public native void run();
  public final String text;

  public final int fourth;
  public final int second;
  public final int third;
  public final int first;

  public StringIntsTask(String text, int first, int second, int third, int fourth) {
    this.text = text;
    this.first = first;
    this.second = second;
    this.third = third;
    this.fourth = fourth;
  }
}
