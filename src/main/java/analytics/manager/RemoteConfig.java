/*
 * Holds the analytics event rules as three name lists in a process-wide singleton. initConfig
 * fetches the JSON rules on a background task and only stores the response body in preferences.
 * loadConfig then parses the stored JSON into the lists, so a fetch takes effect at the next
 * loadConfig. Lookups and loadConfig share the instance lock.
 */
package analytics.manager;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Map;

import app.assets.secure.LogUtil;
import app.assets.secure.PrefsStore2;
import app.device.db.EventUploader;
import app.messaging.TaskExecutor;
import app.net.http.HttpApi;
import app.net.http.HttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/** The analytics server's event rules: events sent at once, events allowed for a marked user, events dropped. */
public class RemoteConfig {
    private static final String TAG = "RemoteConfig";
    private static final String KEY = "analytics_remote_config";
    private static RemoteConfig sInstance;

    private final ArrayList<String> realtimeEvents = new ArrayList<>();
    private final ArrayList<String> allowedEvents = new ArrayList<>();
    private final ArrayList<String> dropRules = new ArrayList<>();
    /**
     * Holds one counter per drop rule, at the same index as in dropRules. It is reset to zeros on
     * each loadConfig that gets past parsing.
     */
    private int[] dropCounts = new int[0];

    public static synchronized RemoteConfig instance() {
        if (sInstance == null) {
            sInstance = new RemoteConfig();
        }
        return sInstance;
    }

    /** Fetches the rules from the analytics server and keeps them for {@link #loadConfig()}. */
    public void initConfig() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HttpResponse response = new HttpApi().get(EventUploader.getServerUrl() + "/config");
                // Only a 200 response with a body is stored. Any other response keeps the
                // previously stored rules.
                if (response.getCode() == 200 && !TextUtils.isEmpty(response.getBody())) {
                    PrefsStore2.putString(KEY, response.getBody());
                }
            }
        });
    }

    public synchronized void loadConfig() {
        try {
            // With nothing stored, "{}" yields three empty lists. If this parse throws, all lists
            // and counters stay as they were.
            JSONObject config = new JSONObject(PrefsStore2.getString(KEY, "{}"));
            fill(realtimeEvents, config.optJSONArray("realtime"));
            fill(allowedEvents, config.optJSONArray("allowed"));
            fill(dropRules, config.optJSONArray("drop"));
            dropCounts = new int[dropRules.size()];
        } catch (Exception e) {
            LogUtil.logError(TAG, "bad config", e);
        }
    }

    private static void fill(ArrayList<String> list, JSONArray names) {
        list.clear();
        // A missing array (null from optJSONArray) leaves the list empty after clear.
        for (int i = 0; names != null && i < names.length(); i++) {
            list.add(names.optString(i));
        }
    }

    public synchronized boolean isRemoteEvent(String event) {
        return realtimeEvents.contains(event);
    }

    /** With no allow list every event is allowed. */
    public synchronized boolean isAllowedEvent(String event) {
        // Example: with allowed empty, any event returns true; with allowed ["login"], "pay"
        // returns false.
        return allowedEvents.isEmpty() || allowedEvents.contains(event);
    }

    public synchronized int findRuleIndex(String event) {
        // Returns -1 when the event has no drop rule.
        return dropRules.indexOf(event);
    }

    public synchronized void recordDrop(int index, String event, Map<String, Object> data) {
        // The index must come from findRuleIndex since the last loadConfig; -1 or an index past
        // the counters throws ArrayIndexOutOfBoundsException.
        dropCounts[index]++;
        LogUtil.logInfo(TAG, "dropped " + event + " (" + dropCounts[index] + ")");
    }
}
