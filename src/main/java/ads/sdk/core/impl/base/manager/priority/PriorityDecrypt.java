package ads.sdk.core.impl.base.manager.priority;

/** Keys of the priority store. */
public class PriorityDecrypt {

    /** The key of an event for one placement. */
    public static String buildKey(String eventType, String placementId) {
        return eventType + placementId;
    }
}
