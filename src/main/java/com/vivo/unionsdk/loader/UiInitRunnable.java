package com.vivo.unionsdk.loader;

import com.vivo.unionsdk.open.SdkInitCallback;

/** On the main thread, starts the loaded client with the game's settings and queues the calls made meanwhile. */
public class UiInitRunnable implements Runnable {
    private final SdkClientManager.ClientLoadedListener listener;
    private final SdkInitCallback initCallback;

    public UiInitRunnable(SdkClientManager.ClientLoadedListener listener, SdkInitCallback initCallback) {
        this.listener = listener;
        this.initCallback = initCallback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        SdkClientManager manager = listener.manager;
        listener.info.appendToMap(SdkClientManager.getConfigMap(manager));
        SdkClientManager.getDynamicLoader(manager).init(SdkClientManager.getSdkClient(manager), listener.context,
                listener.extra, SdkClientManager.getConfigMap(manager), initCallback, listener.info.getInitCallback());
    }
}
