/*
 * Stateless Runnable whose run is native; there is no Java-side data or logic.
 */
package sdk.core.bridge;

import android.support.util.cbFg9Z;

public class EmptyTask implements Runnable {
  static {
    cbFg9Z.classes2Init0(184);
  }

  @Override
  public native void run();
}
