// Stand-in for the attribution SDK's start callback, 0 when started (outside analytics SDK).
package com.reyun.solar.engine;

public interface OnInitializationCallback {
    void onInitializationCompleted(int code);
}
