/*
 * Posts runnables to one shared Handler, which MessageDispatcher.getInstance() supplies. post and
 * postDelayed pass straight through to post3 and postDelayed3, and those call the held handler, so
 * getMainHandler and every posting method reach the same handler object.
 */
package app.assets.secure;

import android.os.Handler;

import app.messaging.MessageDispatcher;

public class HandlerUtils {

    public static Handler getMainHandler() {
        return MainHandlerHolder.getHandler();
    }

    public static void post(Runnable runnable) {
        post3(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMs) {
        postDelayed3(runnable, delayMs);
    }

    public static void post3(Runnable runnable) {
        MainHandlerHolder.getHandler().post(runnable);
    }

    public static void postDelayed3(Runnable runnable, long delayMs) {
        MainHandlerHolder.getHandler().postDelayed(runnable, delayMs);
    }

    public static class MainHandlerHolder {
        /**
         * Initialised when MainHandlerHolder is first used, not when HandlerUtils loads, so
         * MessageDispatcher.getInstance() first runs at the first post or handler lookup.
         */
        public static final Handler mainHandler = MessageDispatcher.getInstance();

        public static Handler getHandler() {
            return mainHandler;
        }
    }
}
