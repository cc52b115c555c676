/*
 * Map from a key to a list of weak references, read back under the instance lock. getValues
 * returns the values still reachable for a key, drops cleared references from the stored list as
 * it goes, and removes the key once none remain.
 */
package ads.sdk.util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WeakValueMap<K, V> {
    public Map<K, List<WeakReference<V>>> entries = new HashMap<>();

    public Collection<V> getValues(K key) {
        synchronized (this) {
            List<WeakReference<V>> weakReferences = entries.get(key);
            if (null == weakReferences || weakReferences.isEmpty()) {
                // A missing or empty list returns the shared immutable empty list rather than a
                // new one.
                return Collections.emptyList();
            }

            Iterator<WeakReference<V>> itor = weakReferences.iterator();
            List<V> vs = new ArrayList<>();
            while (itor.hasNext()) {
                WeakReference<V> wr = itor.next();
                V each = wr.get();
                if (null != each) {
                    vs.add(each);
                } else {
                    itor.remove();
                }
            }

            if (vs.isEmpty()) {
                entries.remove(key);
            }
            return vs;
        }
    }
}
