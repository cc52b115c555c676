/*
 * Runnable storing two caller-supplied Strings as first and second, both final, for its native run
 * method.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class StringPairTask2 implements Runnable {
  static {
    cbFg9Z.classes2Init0(44);
  }

  @Override
  public native void run();
  public final String first;

  public final String second;

  public StringPairTask2(String first, String second) {
    this.first = first;
    this.second = second;
  }
}
