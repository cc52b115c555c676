/*
 * Reads an identifier by loading a class named by a decoded string, creating an instance with its
 * no-argument constructor, and invoking a decoded public method that takes a Context. Failure at
 * any of these steps returns an empty string.
 */
package com.vivo.mobilead.antifraud.device.source;

import android.content.Context;

import java.lang.reflect.Method;

import app.common.text.codec.decoder.StringDecoder2;

public final class ReflectionIdentifierSource extends IdentifierSource {

    private Context context;

    public ReflectionIdentifierSource(Context paramContext) {
        context = paramContext;
    }

    @Override
    public final String fetchIdentifier() {

        String output = "";
        Class targetClass;
        Object instance;
        try {
            targetClass = Class.forName(StringDecoder2.decode(new byte[] {}, 110));
            instance = targetClass.newInstance();
        } catch (Exception ignored) {
            return output;
        }
        String methodName = StringDecoder2.decode(new byte[] {}, 94);
        try {
            Method method = targetClass.getMethod(methodName, Context.class);
            // If the invoked method returns null, the cast lets null through, so the result can be
            // null rather than empty.
            output = (String) method.invoke(instance, context);
        } catch (Exception ignored) {

        }
        return output;
    }
}
