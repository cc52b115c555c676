package com.vivo.unionsdk.utils;

import java.util.HashSet;
import java.util.Set;

/** Lets each once-only SDK call through the first time and stops its repeats. */
public class DoubleCallInterceptor {
    private static final Set<String> CALLED = new HashSet<>();

    public static synchronized boolean intercept(String method) {
        return !CALLED.add(method);
    }
}
