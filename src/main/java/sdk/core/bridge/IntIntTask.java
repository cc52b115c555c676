/*
 * Runnable storing two ints in constructor order as first and second; its run method is native.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class IntIntTask implements Runnable {
  static {
    cbFg9Z.classes2Init0(53);
  }

  @Override
  public native void run();
  public final int second;
  public final int first;

  public IntIntTask(int first, int second) {
    this.first = first;
    this.second = second;
  }
}
