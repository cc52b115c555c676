package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view of the SDK's click-capturing family 14. */
public interface S14View {
}
