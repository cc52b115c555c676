package analytics.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/** A pay order that an analytics event carries is cached and kept across a restart. */
@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
    @Before
    public void setUp() {
        PayManager.orderArray = null;
        PayManager.loaded = false;
    }

    @Test
    public void payOrderIsCachedAndRestored() throws Exception {
        // the pay event's name and keys are hidden strings (empty here)
        HashMap<String, Object> order = new HashMap<>();
        order.put("", "order-42");
        PayManager.getInstance().onEvent("", order);
        assertEquals(1, PayManager.orderArray.length());

        PayManager.orderArray = null;
        PayManager.getInstance().load();
        assertEquals(1, PayManager.orderArray.length());
        assertTrue(PayManager.orderArray.toString().contains("order-42"));
    }
}
