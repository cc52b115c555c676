/*
 * Runnable holding six Strings and two ints, each fixed at construction, for its native run
 * method; no Java code reads them.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class EightArgTask2 implements Runnable {
  static {
    cbFg9Z.classes2Init0(445);
  }

  @Override
  public native void run();
  public final String text;

  public final String tag;
  public final String extra;
  public final String name;
  public final String detail;
  public final int level;
  public final String label;
  public final int code;

  /**
   * Positional like EightArgTask, but the first argument is a String: new EightArgTask2("x", 2,
   * "n", "l", 3, "t", "e", "d") sets code 2, level 3.
   */
  public EightArgTask2(String text, int code, String name, String label, int level, String tag, String extra,
                       String detail) {
    this.text = text;
    this.code = code;
    this.name = name;
    this.label = label;
    this.level = level;
    this.tag = tag;
    this.extra = extra;
    this.detail = detail;
  }
}
