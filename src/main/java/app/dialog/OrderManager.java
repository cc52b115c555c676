package app.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.bootstrap.SdkCore;
import app.cache.callback.ItemCallback;
import app.payload.LinkInfo;
import app.payload.StatusInfo;
import app.payload.Target;
import app.payload.TargetBuilder;

/** The paid orders that wait for the game to deliver them; delivering one tells the listeners. */
public class OrderManager {
    private static final OrderManager INSTANCE = new OrderManager();
    private final HashMap<String, List<Target>> orders = new HashMap<>();
    private final List<ItemCallback> listeners = new ArrayList<>();

    public static OrderManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return SdkCore.getSharedInstance().getApplication().getSharedPreferences("pay_orders", Context.MODE_PRIVATE);
    }

    public synchronized void addListener(ItemCallback listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Keeps an order number under a key across runs. */
    public synchronized void addToStoredList(String key, String orderNo) {
        Set<String> stored = new HashSet<>(prefs().getStringSet(key, new HashSet<String>()));
        stored.add(orderNo);
        prefs().edit().putStringSet(key, stored).apply();
    }

    public synchronized void removeOrderFromStore(String key, String orderNo) {
        Set<String> stored = new HashSet<>(prefs().getStringSet(key, new HashSet<String>()));
        stored.remove(orderNo);
        prefs().edit().putStringSet(key, stored).apply();
    }

    public synchronized void addOrderListener(String key, Target target) {
        List<Target> list = orders.get(key);
        if (list == null) {
            list = new ArrayList<>();
            orders.put(key, list);
        }
        list.add(target);
    }

    /** The waiting order whose product or order number is the one given. */
    public synchronized Target findOrderItem(String key, String name) {
        List<Target> list = orders.get(key);
        if (list != null) {
            for (Target target : list) {
                if (TextUtils.equals(name, target.getAction()) || TextUtils.equals(name, target.getExtra())) {
                    return target;
                }
            }
        }
        // an order kept before a restart is known by its order number alone
        if (prefs().getStringSet(key, new HashSet<String>()).contains(name)) {
            TargetBuilder stored = new TargetBuilder();
            stored.setExtra(name);
            return stored.build();
        }
        return null;
    }

    public synchronized void removeOrderItem(String key, String orderNo) {
        List<Target> list = orders.get(key);
        if (list != null) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (TextUtils.equals(orderNo, list.get(i).getExtra())) {
                    list.remove(i);
                }
            }
        }
    }

    /** The order numbers of the paid orders that wait for delivery, those kept before a restart too. */
    public synchronized List<String> getWaitingOrders() {
        List<String> numbers = new ArrayList<>();
        for (List<Target> list : orders.values()) {
            for (Target target : list) {
                numbers.add(target.getExtra());
            }
        }
        for (Object stored : prefs().getAll().values()) {
            for (String orderNo : (Set<String>) stored) {
                if (!numbers.contains(orderNo)) {
                    numbers.add(orderNo);
                }
            }
        }
        return numbers;
    }

    /** The game has delivered the order (by product or order number). */
    public void deliver(String name) {
        List<ItemCallback> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (ItemCallback listener : copy) {
            listener.deliver(new StatusInfo(true), new LinkInfo(name));
        }
    }
}
