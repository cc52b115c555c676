package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view of the SDK's click-capturing family 2. */
public interface S2View {
}
