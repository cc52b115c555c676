package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view of the SDK's click-capturing family 7. */
public interface S7View {
}
