/*
 * Runnable holding a String, an int and another String, stored as text, id and name; run is
 * implemented natively.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class StringIntStringTask implements Runnable {
  static {
    cbFg9Z.classes2Init0(380);
  }

  @Override
  public native void run();
  public final String text;

  public final String name;
  public final int id;

  public StringIntStringTask(String text, int id, String name) {
    this.text = text;
    this.id = id;
    this.name = name;
  }
}
