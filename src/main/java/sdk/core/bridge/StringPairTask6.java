/*
 * Runnable carrying two Strings fixed at construction as first and second, read only by its native
 * run.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class StringPairTask6 implements Runnable {
  static {
    cbFg9Z.classes2Init0(602);
  }

  @Override
  public native void run();
  public final String first;

  public final String second;

  public StringPairTask6(String first, String second) {
    this.first = first;
    this.second = second;
  }
}
