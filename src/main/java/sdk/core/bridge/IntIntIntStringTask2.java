/*
 * Runnable built from three ints then a String; the field declaration order differs, but each
 * field takes its same-named argument for the native run.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class IntIntIntStringTask2 implements Runnable {
  static {
    cbFg9Z.classes2Init0(827);
  }

  @Override
  public native void run();
  public final String text;

  public final int second;
  public final int first;
  public final int third;

  public IntIntIntStringTask2(int first, int second, int third, String text) {
    this.first = first;
    this.second = second;
    this.third = third;
    this.text = text;
  }
}
