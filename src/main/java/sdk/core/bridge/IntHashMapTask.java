/*
 * Runnable pairing an int with a caller's HashMap, kept by reference; run is native and has no
 * Java body.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

import java.util.HashMap;

public class IntHashMapTask implements Runnable {
  static {
    cbFg9Z.classes2Init0(582);
  }

  @Override
  public native void run();
  public final HashMap map;

  public final int id;

  public IntHashMapTask(int id, HashMap map) {
    this.id = id;
    this.map = map;
  }
}
