/*
 * Runnable holding five Strings and three ints, each assigned once in the constructor; run is
 * native, so Java never reads these fields itself.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class EightArgTask implements Runnable {
  static {
    cbFg9Z.classes2Init0(296);
  }

  @Override
  public native void run();
  public final String tag;
  public final String extra;
  public final String name;
  public final int id;
  public final String detail;
  public final int level;
  public final String label;
  public final int code;

  /**
   * Arguments are positional: new EightArgTask(1, 2, "n", "l", 3, "t", "e", "d") sets id 1, code
   * 2, level 3, and swapping two Strings still compiles.
   */
  public EightArgTask(int id, int code, String name, String label, int level, String tag, String extra,
                      String detail) {
    this.id = id;
    this.code = code;
    this.name = name;
    this.label = label;
    this.level = level;
    this.tag = tag;
    this.extra = extra;
    this.detail = detail;
  }
}
