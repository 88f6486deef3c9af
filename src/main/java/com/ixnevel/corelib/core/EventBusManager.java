/*
 * Singleton list of subscribers that register and unRegister change under the instance lock; post
 * delivers each event synchronously inside the call.
 */
package com.ixnevel.corelib.core;

import java.util.ArrayList;
import java.util.List;

/**
 * In-app events: post hands a MessageEvent to every registered listener, on the poster's thread.
 */
public class EventBusManager {

    private static final EventBusManager INSTANCE = new EventBusManager();

    private final List<SubscriberListener> mListeners = new ArrayList<>();

    public interface SubscriberListener {
        void onEventHandler(MessageEvent messageEvent);
    }

    public static class MessageEvent {
        public int eventType;
        public Object data;

        public MessageEvent(int eventType) {
            this.eventType = eventType;
        }
    }

    public static EventBusManager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(SubscriberListener listener) {
        // A listener registered twice still gets each event once.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public synchronized void unRegister(SubscriberListener listener) {
        mListeners.remove(listener);
    }

    public void post(MessageEvent event) {
        List<SubscriberListener> listeners;
        synchronized (this) {
            // post copies the list under the lock and delivers outside it, so a handler may
            // register or unregister during delivery without ConcurrentModificationException; such
            // changes apply from the next post.
            listeners = new ArrayList<>(mListeners);
        }
        for (SubscriberListener listener : listeners) {
            listener.onEventHandler(event);
        }
    }
}
