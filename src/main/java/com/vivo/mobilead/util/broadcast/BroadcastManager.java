/*
 * Keeps one shared registry from payload keys to listener lists and, once a key has listeners,
 * registers a single Android broadcast receiver whose messages are fanned out to the listeners of
 * the matching key. Callers add listeners with addListener, then call ensureRegistered to attach
 * the receiver. Removing the last key through removeListenersFor or removeListenerFromAll detaches
 * the receiver, clears all state and drops the singleton. While ActivityTracker reports the app as
 * paused, matching messages are parked in pending, one per key, and replayed with their earlier
 * states when the app comes back to the foreground.
 */
package com.vivo.mobilead.util.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.activity.ActivityTracker;
import com.vivo.mobilead.manager.AdManager3;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import app.common.text.codec.decoder.StringDecoder;

public class BroadcastManager {
    /**
     * Volatile so that double-checked locking in getInstance publishes a fully built object;
     * unregister also resets it to null, so the next getInstance call builds a fresh manager.
     */
    private static volatile BroadcastManager instance;
    /**
     * Latest undelivered message per payload key, created lazily the first time a message arrives
     * while paused; a later message for the same key overwrites the earlier one.
     */
    private Map<String, BroadcastMessage> pending;
    /**
     * Lists are CopyOnWriteArrayList so the receiver callback can iterate them while other threads
     * add or remove listeners.
     */
    private Map<String, List<BroadcastListener>> listeners;
    private MessageReceiver receiver;
    /**
     * Holds 1 while the receiver is registered with the context and 0 otherwise; registerReceiver
     * and unregister check it so the receiver is neither registered twice nor unregistered when it
     * is not registered.
     */
    private final AtomicInteger refCount = new AtomicInteger(0);

    private BroadcastManager() {
        listeners = new ConcurrentHashMap<>();
    }

    public static BroadcastManager getInstance() {
        if (instance == null) {
            synchronized (BroadcastManager.class) {
                if (instance == null) {
                    instance = new BroadcastManager();
                }
            }
        }
        return instance;
    }

    /**
     * Adding a listener does not register the receiver, so ensureRegistered must follow. The same
     * listener can be added twice under a key and is then called twice per message; an empty
     * payload or a null listener is ignored.
     */
    public void addListener(String payload, BroadcastListener listener) {
        if (TextUtils.isEmpty(payload) || listener == null) {
            return;
        }
        if (listeners == null) {
            return;
        }
        if (!listeners.containsKey(payload)) {
            CopyOnWriteArrayList<BroadcastListener> list = new CopyOnWriteArrayList<>();
            list.add(listener);
            listeners.put(payload, list);
        } else {
            List<BroadcastListener> list = listeners.get(payload);
            if (list != null) {
                list.add(listener);
            }
        }
    }

    /**
     * Compares by identity, so an equal but distinct listener object gives false.
     */
    public boolean hasListener(String payload, BroadcastListener listener) {
        if (TextUtils.isEmpty(payload) || listener == null) {
            return false;
        }
        if (listeners == null) {
            return false;
        }
        List<BroadcastListener> list = listeners.get(payload);
        if (list != null && list.size() > 0) {
            for (BroadcastListener broadcastListener : list) {
                if (broadcastListener == listener) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Drops every listener for the key at once; if that empties the map, unregister also detaches
     * the receiver and resets the singleton.
     */
    public void removeListenersFor(String payload) {
        if (TextUtils.isEmpty(payload)) {
            return;
        }
        if (listeners == null) {
            return;
        }
        if (listeners.containsKey(payload)) {
            listeners.remove(payload);

            if (listeners.size() == 0) {
                unregister();
            }
        }
    }

    /**
     * List.remove(Object) takes out only the first occurrence, so a listener added twice under one
     * key stays there once. Keys whose lists become empty are dropped, and the receiver is
     * unregistered when no key remains.
     */
    public void removeListenerFromAll(BroadcastListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners == null) {
            return;
        }
        if (listeners.size() <= 0) {
            return;
        }

        // Removing entries while iterating a ConcurrentHashMap entry set is allowed, because its
        // iterator is weakly consistent and does not throw ConcurrentModificationException.
        Set<Map.Entry<String, List<BroadcastListener>>> entries = listeners.entrySet();
        for (Map.Entry<String, List<BroadcastListener>> entry : entries) {
            if (entry == null) {
                continue;
            }
            List<BroadcastListener> list = entry.getValue();
            if (list != null && list.size() > 0) {
                if (list.contains(listener)) {
                    list.remove(listener);
                    if (list.size() == 0) {
                        listeners.remove(entry.getKey());

                        if (listeners.size() == 0) {
                            unregister();
                        }
                    }
                }
            }
        }
    }

    /**
     * Registers only if the key already has listeners, so call it after addListener for that key.
     */
    public void ensureRegistered(String payload) {
        if (TextUtils.isEmpty(payload)) {
            return;
        }
        if (listeners == null) {
            return;
        }
        if (listeners.containsKey(payload)) {
            registerReceiver();
        }
    }

    /**
     * The MessageReceiver and its routing callback are built once and reused by later
     * registrations; the callback either delivers each message to the listeners of its payload key
     * or parks it in pending while paused.
     */
    private void registerReceiver() {
        if (refCount.get() == 1) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(new byte[]{}, 56));
        if (receiver == null) {
            receiver = new MessageReceiver(new BroadcastListener() {
                @Override
                public void onMessage(BroadcastMessage message) {
                    if (listeners != null && message != null && !TextUtils.isEmpty(message.getPayload())) {
                        Set<Map.Entry<String, List<BroadcastListener>>> entries = listeners.entrySet();
                        for (Map.Entry<String, List<BroadcastListener>> entry : entries) {
                            if (entry == null) {
                                continue;
                            }

                            // Example: a message with payload "a", while listeners exist under "a"
                            // and "b", reaches only the listeners under "a".
                            if (message.getPayload().equals(entry.getKey())) {
                                // While paused, keep the latest message per key and replay it on foreground
                                if (ActivityTracker.getInstance().isPaused()) {
                                    if (pending == null) {
                                        pending = new ConcurrentHashMap<>();
                                    }
                                    // Only the newest message per key survives, so a type 1
                                    // message followed by a type 3 message while paused leaves
                                    // only type 3 stored; the foreground replay expands it back
                                    // into 1, 2 and 3.
                                    pending.put(message.getPayload(), message);
                                } else {
                                    List<BroadcastListener> list = entry.getValue();
                                    if (list != null && list.size() > 0) {
                                        for (BroadcastListener l : list) {
                                            if (l != null) {
                                                l.onMessage(message);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }
        // With a null context refCount stays 0 and nothing is registered, so a later
        // ensureRegistered tries again.
        Context context = AdManager3.getInstance().getContext();
        if (context != null) {
            refCount.incrementAndGet();
            // On API 26 and above, the three-argument overload passes RECEIVER_EXPORTED, marking
            // the receiver as open to broadcasts sent by other apps.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(receiver, intentFilter);
            }
        }
        // Each registration installs a foreground listener that drains pending when the app
        // resumes; onBackground does nothing.
        ActivityTracker.getInstance().setForegroundListener(new ActivityTracker.ForegroundListener() {
            @Override
            public void onForeground() {
                if (pending != null) {
                    Set<Map.Entry<String, BroadcastMessage>> entries = pending.entrySet();

                    for (Map.Entry<String, BroadcastMessage> entry : entries) {
                        if (entry == null) {
                            continue;
                        }
                        if (TextUtils.isEmpty(entry.getKey())) {
                            continue;
                        }
                        if (listeners == null) {
                            continue;
                        }
                        // A key with no listeners is skipped but stays in pending, so it can still
                        // be replayed on a later foreground event once listeners exist.
                        if (listeners.get(entry.getKey()) == null) {
                            continue;
                        }
                        List<BroadcastListener> list = listeners.get(entry.getKey());
                        if (list != null && list.size() > 0) {
                            for (BroadcastListener l : list) {
                                BroadcastMessage m = entry.getValue();
                                String k = entry.getKey();

                                if (l != null && m != null && !TextUtils.isEmpty(k)) {
                                    // Deliver the earlier states first, then the stored one
                                    switch (m.getType()) {
                                        // Example: a stored type 3 message gives each listener a
                                        // new type 1 message, then a new type 2 message with the
                                        // same payload, then the stored message. Types other than
                                        // 1, 2 and 3 are not delivered, but they are still removed
                                        // from pending.
                                        case 1:
                                            l.onMessage(m);
                                            break;
                                        case 2:
                                            BroadcastMessage m1 = new BroadcastMessage(1, m.getPayload());
                                            l.onMessage(m1);

                                            l.onMessage(m);
                                            break;
                                        case 3:
                                            BroadcastMessage m2 = new BroadcastMessage(1, m.getPayload());
                                            l.onMessage(m2);

                                            BroadcastMessage m3 = new BroadcastMessage(2, m.getPayload());
                                            l.onMessage(m3);

                                            l.onMessage(m);
                                            break;
                                    }

                                    // The first listener clears the key from pending, yet the
                                    // others in this list still get the message because it is read
                                    // from the entry already held by the loop.
                                    if (pending != null) {
                                        pending.remove(k);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onBackground() {

            }
        });
    }

    /**
     * Besides unregistering the receiver, this clears pending and listeners and sets instance to
     * null. Code still holding the old object is left with an empty registry, and the next
     * getInstance returns a new manager.
     */
    private void unregister() {
        if (refCount.get() == 0) {
            return;
        }

        refCount.decrementAndGet();

        if (receiver != null && AdManager3.getInstance().getContext() != null) {
            AdManager3.getInstance().getContext().unregisterReceiver(receiver);
        }
        if (pending != null) {
            pending.clear();
        }
        instance = null;
        if (listeners != null) {
            listeners.clear();
        }
    }

    /**
     * Turns intents whose action equals the decoded constant into BroadcastMessage objects and
     * passes them to the one callback given at construction; a null intent or any other action is
     * ignored.
     */
    public static class MessageReceiver extends BroadcastReceiver {

        private BroadcastListener listener;

        public MessageReceiver(BroadcastListener listener) {
            this.listener = listener;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (StringDecoder.decode(new byte[]{}, 150).equals(action)) {
                    if (listener != null) {
                        BroadcastMessage message = new BroadcastMessage(intent);
                        listener.onMessage(message);
                    }
                }
            }
        }
    }
}
