/*
 * Keeps one shared list of AdWrapper slots. removeAdSlot removes one slot by equality, and a slot
 * that is not listed leaves the list unchanged.
 */
package ad.manager;

import java.util.ArrayList;
import java.util.List;

/** The ad slots (wrapped ads) that are alive. */
public class AdSlotRegistry {
    private static final AdSlotRegistry manager = new AdSlotRegistry();
    private final List<AdWrapper> slots = new ArrayList<>();

    public static AdSlotRegistry getManager() {
        return manager;
    }

    public void removeAdSlot(AdWrapper slot) {
        slots.remove(slot);
    }
}
