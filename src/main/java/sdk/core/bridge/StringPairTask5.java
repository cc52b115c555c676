/*
 * Runnable built from two Strings kept as first and second; the run method has only a native body.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class StringPairTask5 implements Runnable {
  static {
    cbFg9Z.classes2Init0(648);
  }

  @Override
  public native void run();
  public final String first;

  public final String second;

  public StringPairTask5(String first, String second) {
    this.first = first;
    this.second = second;
  }
}
