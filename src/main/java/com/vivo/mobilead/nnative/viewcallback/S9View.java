package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view of the SDK's click-capturing family 9. */
public interface S9View {
}
