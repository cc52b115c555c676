/*
 * Runnable holding seven Strings and two ints for its native run; all fields are final and set
 * once in the constructor.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class NineArgTask implements Runnable {
  static {
    cbFg9Z.classes2Init0(495);
  }

  @Override
  public native void run();
  public final String text;

  public final String tag;
  public final String extra;
  public final String name;
  public final String info;
  public final int level;
  public final String label;
  public final int id;
  public final String detail;

  /**
   * Arguments are positional: new NineArgTask("x", 4, "n", "l", 2, "t", "e", "d", "i") sets id 4
   * and level 2; swapping two adjacent Strings still compiles.
   */
  public NineArgTask(String text, int id, String name, String label, int level, String tag, String extra,
                     String detail, String info) {
    this.text = text;
    this.id = id;
    this.name = name;
    this.label = label;
    this.level = level;
    this.tag = tag;
    this.extra = extra;
    this.detail = detail;
    this.info = info;
  }
}
