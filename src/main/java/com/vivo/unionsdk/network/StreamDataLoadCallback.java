package com.vivo.unionsdk.network;

import java.io.InputStream;

/** A request whose answer is read as a stream (a download). */
public abstract class StreamDataLoadCallback implements DataLoadCallback {
    public abstract void onStreamLoaded(InputStream inputStream);

    @Override
    public void onDataLoadSucceeded(ParsedData data) {
    }

    @Override
    public void onDataLoadFailed(LoadError error) {
    }
}
