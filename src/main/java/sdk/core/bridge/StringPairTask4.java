/*
 * Runnable holding two final Strings, first and second, in constructor order; run is a native
 * method.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class StringPairTask4 implements Runnable {
  static {
    cbFg9Z.classes2Init0(911);
  }

  @Override
  public native void run();
  public final String first;

  public final String second;

  public StringPairTask4(String first, String second) {
    this.first = first;
    this.second = second;
  }
}
