package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view of the SDK's click-capturing family 8. */
public interface S8View {
}
