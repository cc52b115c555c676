/*
 * Runnable pairing an int id with a String, both fixed at construction, for its native run.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class IntStringTask implements Runnable {
  static {
    cbFg9Z.classes2Init0(759);
  }

  @Override
  public native void run();
  public final String text;

  public final int id;

  public IntStringTask(int id, String text) {
    this.id = id;
    this.text = text;
  }
}
