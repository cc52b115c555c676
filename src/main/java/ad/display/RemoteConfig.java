package ad.display;

import org.json.JSONArray;
import org.json.JSONObject;

import ad.manager.AdInfo;
import ad.manager.AdManager2;
import app.assets.secure.HandlerUtils;

/** The kept ad config: the platform's start settings and the ad sources of the game's positions. */
public class RemoteConfig {
    public static final long RELOAD_DELAY_MS = 30000L;
    public static JSONArray sources = new JSONArray();
    public static String platform = "";

    /** Registers with the dispatcher (which has its platform load it) each source that has no ad ready or coming. */
    public static void loadRemoteConfig() {
        AdManager2 manager = AdManager2.getInstance();
        for (int i = 0; i < sources.length(); i++) {
            JSONObject source = sources.optJSONObject(i);
            if (source == null) {
                continue;
            }
            AdInfo adInfo = manager.getAdInfo(source.optInt("id", -1));
            if (adInfo == null || adInfo.getState() == AdInfo.STATE_EXPIRED || adInfo.getState() == AdInfo.STATE_CANCELLED) {
                manager.registerAdInfo(source.toString());
            }
        }
    }

    /** Loads the sources again a while after the platform started, for those whose first load failed. */
    public static void scheduleConfigLoad() {
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadRemoteConfig();
            }
        }, RELOAD_DELAY_MS);
    }
}
