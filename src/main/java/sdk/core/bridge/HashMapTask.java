/*
 * Runnable that keeps the caller's HashMap by reference, not a copy, for its native run method.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

import java.util.HashMap;

public class HashMapTask implements Runnable {
  static {
    cbFg9Z.classes2Init0(40);
  }

  @Override
  public native void run();
  public final HashMap map;

  public HashMapTask(HashMap map) {
    this.map = map;
  }
}
