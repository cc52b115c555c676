/*
 * Runnable wrapping a HashMap reference taken directly from the caller; run is implemented
 * natively.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

import java.util.HashMap;

public class HashMapTask3 implements Runnable {
  static {
    cbFg9Z.classes2Init0(232);
  }

  @Override
  public native void run();
  public final HashMap map;

  public HashMapTask3(HashMap map) {
    this.map = map;
  }
}
