package com.vivo.mobilead.nnative.viewcallback;

/** Marks a view of the SDK's click-capturing family 3. */
public interface S3View {
}
