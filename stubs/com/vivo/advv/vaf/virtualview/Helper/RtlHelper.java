// Stand-in for the virtual-view template framework (outside code): right-to-left gravity.
package com.vivo.advv.vaf.virtualview.Helper;

public class RtlHelper {
    /** Swaps the left (1) and right (2) gravity bits. */
    public static int resolveRtlGravity(int gravity) {
        int swapped = gravity & ~3;
        if ((gravity & 1) != 0) {
            swapped |= 2;
        }
        if ((gravity & 2) != 0) {
            swapped |= 1;
        }
        return swapped;
    }
}
