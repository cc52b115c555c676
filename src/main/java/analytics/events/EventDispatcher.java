/*
 * Receives analytics events, keeps per-key counters in PrefsStore2 for one specific event id, and
 * passes subscribed events to a single listener. onEvent is the entry point: it updates counters
 * first, then forwards. The shared state is the event-name list and the listener, which
 * setEventNames and setListener install and onEvent reads.
 */
package analytics.events;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.assets.secure.LogUtil;
import app.assets.secure.PrefsStore2;
import app.text.codec.core.impl.SecondaryStringDecoder;
import app.common.text.codec.decoder.StringDecoder;

public class EventDispatcher {

    public PreferenceStore.Listener listener;
    public ArrayList<String> eventNames;
    public static EventDispatcher instance;

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }


    public final void countEvent(HashMap<String, String> event) {
        String msg = SecondaryStringDecoder.decode(new byte[]{}, 235) + event;
        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 112), msg);
        // If the map has no entry for this key, the suffix is null and string concatenation turns
        // it into the text "null" inside the preference key.
        String keySuffix = event.get(SecondaryStringDecoder.decode(new byte[]{}, 218));

        String filterValue = event.get(StringDecoder.decode(new byte[]{}, 67));
        // Counting happens only when the filter value is present and differs from one decoded
        // value; an empty or missing value skips the update.
        if (!TextUtils.isEmpty(filterValue)
                && !StringDecoder.decode(new byte[]{}, 55).equals(filterValue)) {
            final String readKeyPrefix = StringDecoder.decode(new byte[]{}, 52);
            final String savedKeyPrefix = StringDecoder.decode(new byte[]{}, 188);
            String key = readKeyPrefix + keySuffix;
            // The count is read under one prefix plus the suffix and written under a separately
            // decoded prefix plus the same suffix. With 0 as the default, a missing entry turns
            // into a stored 1.
            int count = PrefsStore2.getInt(key, 0);
            count = count + 1;
            String savedKey = savedKeyPrefix + keySuffix;
            PrefsStore2.putInt(savedKey, count);
        }
    }

    public void setEventNames(ArrayList<String> eventNames) {
        String msg = SecondaryStringDecoder.decode(new byte[]{}, 79) + eventNames;
        LogUtil.logInfo(SecondaryStringDecoder.decode(new byte[]{}, 60), msg);
        // A null or empty list is ignored, so the previous list stays in effect and nothing here
        // can clear it.
        if (eventNames != null && eventNames.size() > 0) {
            this.eventNames = eventNames;
        }
    }

    public void setListener(PreferenceStore.Listener listener) {
        String msg = SecondaryStringDecoder.decode(new byte[]{}, 77) + listener;
        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 11), msg);
        // A null listener is ignored, so the current listener can be replaced but not removed.
        if (listener != null) {
            this.listener = listener;
        }
    }


    public void onEvent(String eventId, HashMap<String, String> event) {
        String msg = SecondaryStringDecoder.decode(new byte[]{}, 1) + eventId + StringDecoder.decode(new byte[]{}, 99) + event;
        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 57), msg);
        String countedEventId = StringDecoder.decode(new byte[]{}, 30);
        // Comparing from the decoded constant keeps a null eventId from throwing; a null event map
        // skips both counters.
        if (countedEventId.equals(eventId)) {
            if (event != null) {
                incrementCounter(event);
                countEvent(event);
            }
        }
        // forward only events the listener subscribed to
        if (eventNames != null && eventNames.contains(eventId) && listener != null) {
            listener.onEvent(eventId, event);
        }
    }


    public final void incrementCounter(HashMap<String, String> event) {
        String msg = StringDecoder.decode(new byte[]{}, 231) + event;
        LogUtil.logInfo(StringDecoder.decode(new byte[]{}, 12), msg);
        // The same suffix rule applies here: a missing entry becomes "null" in both the read key
        // and the write key.
        String keySuffix = event.get(StringDecoder.decode(new byte[]{}, 48));
        String key = StringDecoder.decode(new byte[]{}, 130) + keySuffix;
        int count = PrefsStore2.getInt(key, 0);
        count = count + 1;
        String savedKey = StringDecoder.decode(new byte[]{}, 200) + keySuffix;
        PrefsStore2.putInt(savedKey, count);
    }
}
