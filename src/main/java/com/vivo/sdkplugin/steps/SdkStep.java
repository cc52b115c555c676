package com.vivo.sdkplugin.steps;

/** One step of the paid-app authentication. */
public interface SdkStep {
    void run(StepContext context);
}
