/*
 * Runnable holding a pair of final Strings, first then second, for its natively implemented run
 * method.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class StringPairTask8 implements Runnable {
  static {
    cbFg9Z.classes2Init0(144);
  }

  @Override
  public native void run();
  public final String first;

  public final String second;

  public StringPairTask8(String first, String second) {
    this.first = first;
    this.second = second;
  }
}
