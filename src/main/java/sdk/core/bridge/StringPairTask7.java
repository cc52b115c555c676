/*
 * Runnable storing two Strings in constructor order; run is declared native with no Java
 * implementation.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class StringPairTask7 implements Runnable {
  static {
    cbFg9Z.classes2Init0(958);
  }

  @Override
  public native void run();
  public final String first;

  public final String second;

  public StringPairTask7(String first, String second) {
    this.first = first;
    this.second = second;
  }
}
