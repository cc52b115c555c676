package android.support.util;

/** Stand-in for the app's native class-loading helper (a JNI library that can't be had): it loads nothing. */
public class cbFg9Z {
    public static void classes2Init0(int index) {
    }
}
