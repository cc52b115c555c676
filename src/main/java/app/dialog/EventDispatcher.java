package app.dialog;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import app.payload.TaggedValue;

/** The pay agent's events: the last result of each is kept, and each is posted to the app. */
public class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();
    private final HashMap<String, Integer> last = new HashMap<>();

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public synchronized void onEvent(TaggedValue value) {
        last.put(value.tag, value.value);
    }

    public void dispatch(TaggedValue value) {
        EventBus.getDefault().post(value);
    }
}
