package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view of the SDK's click-capturing family 6. */
public interface S6View {
}
