/*
 * Runnable holding a caller-supplied HashMap by reference; later changes to that map are visible
 * through this field.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

import java.util.HashMap;

public class HashMapTask2 implements Runnable {
  static {
    cbFg9Z.classes2Init0(649);
  }

  @Override
  public native void run();
  public final HashMap map;

  public HashMapTask2(HashMap map) {
    this.map = map;
  }
}
