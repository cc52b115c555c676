// Stand-in for the ad SDK's native bridge: its library can't be had, so these stay native and unlinked (a call throws UnsatisfiedLinkError).
package yaq;

public class gdtadv {
    public static native boolean getZresult(int code, int version, Object... args);

    public static native int getIresult(int code, int version, Object... args);

    public static native Object getobjresult(int code, int version, Object... args);
}
