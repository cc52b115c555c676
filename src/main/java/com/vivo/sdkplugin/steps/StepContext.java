package com.vivo.sdkplugin.steps;

/** What a step hands on to: the next step. */
public interface StepContext {
    void next();
}
