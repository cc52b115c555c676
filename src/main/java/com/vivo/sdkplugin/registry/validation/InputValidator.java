package com.vivo.sdkplugin.registry.validation;

import android.util.Patterns;

/** Tells an e-mail address and a mobile number among account names. */
public class InputValidator {
    public static boolean isWellFormed(String value) {
        return value != null && Patterns.EMAIL_ADDRESS.matcher(value).matches();
    }

    public static boolean matchesPattern(String value) {
        return value != null && value.matches("1\\d{10}");
    }
}
