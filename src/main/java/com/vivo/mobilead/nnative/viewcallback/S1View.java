package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view of the SDK's click-capturing family 1. */
public interface S1View {
}
