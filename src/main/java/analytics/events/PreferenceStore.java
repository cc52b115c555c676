/*
 * A lazily created singleton that forwards event reports, listener registration and event-name
 * lists to the EventDispatcher singleton. Its read methods fetch stored values from PrefsStore2
 * under keys formed by a decoded prefix followed by the given name, with the defaults 0, 0, -1L
 * and false.
 */
package analytics.events;

import java.util.ArrayList;
import java.util.HashMap;

import app.assets.secure.PrefsStore2;
import app.common.text.crypto.strings.AdStringDecoder;
import app.common.text.codec.decoder.StringDecoder;

public class PreferenceStore {

    public static PreferenceStore instance;

    /**
     * The first call creates the instance, and every later call returns that same object.
     */
    public static PreferenceStore getInstance() {
        if (instance == null) {
            instance = new PreferenceStore();
        }

        return instance;
    }

    /**
     * Passes the event name and its map straight to the dispatcher; nothing is persisted here.
     */
    public void store(String event, HashMap<String, String> map) {
        EventDispatcher.getInstance().onEvent(event, map);
    }

    public void add(Listener listener) {
        EventDispatcher.getInstance().setListener(listener);
    }

    public void setEvents(ArrayList<String> events) {
        EventDispatcher.getInstance().setEventNames(events);
    }

    public interface Listener {
        void onEvent(String name, HashMap<String, String> map);
    }

    public int readCounter(String name) {
        return PrefsStore2.getInt(StringDecoder.decode(new byte[]{}, 223) + name, 0);
    }

    public int readInt(String name) {
        return PrefsStore2.getInt(AdStringDecoder.decode(new byte[]{}, 236) + name, 0);
    }

    public long readLong(String name) {
        // The default of -1L lets a caller tell a missing value apart from a stored zero.
        return PrefsStore2.getLong(StringDecoder.decode(new byte[]{}, 147) + name, -1L);
    }

    public boolean readBoolean(String name) {
        return PrefsStore2.getBoolean(AdStringDecoder.decode(new byte[]{}, 219) + name, false);
    }
}
