package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view of the SDK's click-capturing family 5. */
public interface S5View {
}
