/*
 * Runnable holding six Strings and three ints, each fixed once at construction, for its native run
 * method.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class NineArgTask2 implements Runnable {
  static {
    cbFg9Z.classes2Init0(761);
  }

  @Override
  public native void run();
  public final String tag;
  public final String extra;
  public final String name;
  public final int id;
  public final String info;
  public final int level;
  public final String label;
  public final int code;
  public final String detail;

  /**
   * Positional arguments: new NineArgTask2(1, 2, "n", "l", 3, "t", "e", "d", "i") sets id 1, code
   * 2, level 3; String slots swap silently.
   */
  public NineArgTask2(int id, int code, String name, String label, int level, String tag, String extra,
                      String detail, String info) {
    this.id = id;
    this.code = code;
    this.name = name;
    this.label = label;
    this.level = level;
    this.tag = tag;
    this.extra = extra;
    this.detail = detail;
    this.info = info;
  }
}
