package app.messaging;

import android.os.Handler;
import android.os.Looper;

/** The app's handler on the main thread. */
public class MessageDispatcher extends Handler {
    private static volatile MessageDispatcher instance;

    private MessageDispatcher() {
        super(Looper.getMainLooper());
    }

    public static MessageDispatcher getInstance() {
        if (instance == null) {
            synchronized (MessageDispatcher.class) {
                if (instance == null) {
                    instance = new MessageDispatcher();
                }
            }
        }
        return instance;
    }
}
