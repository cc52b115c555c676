/*
 * Runnable bundling an int, String, long, int and HashMap; an int passed for time widens to long,
 * and the map is kept by reference for native run.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

import java.util.HashMap;

public class MixedArgsTask implements Runnable {
  static {
    cbFg9Z.classes2Init0(325);
  }

  @Override
  public native void run();
  public final String text;

  public final HashMap map;
  public final long time;
  public final int level;
  public final int id;

  public MixedArgsTask(int id, String text, long time, int level, HashMap map) {
    this.id = id;
    this.text = text;
    this.time = time;
    this.level = level;
    this.map = map;
  }
}
