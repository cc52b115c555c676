package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view of the SDK's click-capturing family 15. */
public interface S15View {
}
