package com.vivo.unionsdk.network;

/** The answer of a server request. */
public interface DataLoadCallback {
    void onDataLoadSucceeded(ParsedData data);

    void onDataLoadFailed(LoadError error);
}
