/*
 * Keeps, for each registered object, the receiver methods found on its class, and hands each
 * posted event to every receiver whose parameter type accepts it. One identity map, guarded by its
 * own monitor, holds the registrations. post collects the matches under that lock, then gives each
 * delivery to the poster for the receiver's mode. A queued delivery checks again that its target
 * is still registered before it runs.
 */
package com.mcxiaoke.bus;

import com.mcxiaoke.bus.finder.AnnotatedFinder;
import com.mcxiaoke.bus.finder.SubscriberFinder;
import com.mcxiaoke.bus.poster.Poster;
import com.mcxiaoke.bus.poster.Posters;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Delivers posted events to the receiver methods of registered objects whose parameter type
 * accepts the event, on the thread that each receiver's mode names.
 */
public class Bus {

    public enum EventMode {
        /** the posting thread */
        Sender,
        /** the main looper */
        Main,
        /** a background executor */
        Thread
    }

    /**
     * The JVM builds INSTANCE once, on the first getDefault call, through class initialisation.
     */
    private static class SingletonHolder {
        static final Bus INSTANCE = new Bus();
    }

    public static Bus getDefault() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Keys compare by identity, so two distinct objects that are equals() are registered
     * separately; every access holds this map's monitor.
     */
    private final Map<Object, Set<Subscriber>> subscriberMap = new IdentityHashMap<Object, Set<Subscriber>>();
    private final SubscriberFinder finder;
    private final Poster senderPoster;
    private final Poster mainPoster;
    private final Poster threadPoster;

    public Bus() {
        this.finder = new AnnotatedFinder();
        this.senderPoster = Posters.createImmediatePoster(this);
        this.mainPoster = Posters.createMainThreadPoster(this);
        this.threadPoster = Posters.createBackgroundPoster(this);
    }

    public void register(Object target) {
        Set<Subscriber> subscribers = finder.findSubscribers(this, target.getClass());
        synchronized (subscriberMap) {
            // Registering an object twice keeps the first subscriber set; the second scan is
            // discarded.
            if (!subscriberMap.containsKey(target)) {
                subscriberMap.put(target, subscribers);
            }
        }
    }

    public void unregister(Object target) {
        synchronized (subscriberMap) {
            subscriberMap.remove(target);
        }
    }

    public boolean isRegistered(Object target) {
        synchronized (subscriberMap) {
            return subscriberMap.containsKey(target);
        }
    }

    public void post(final Object event) {
        // A null event fails here with a NullPointerException before any receiver is looked at.
        final Class<?> eventClass = event.getClass();
        List<Object> targets = new ArrayList<Object>();
        List<Subscriber> matched = new ArrayList<Subscriber>();
        synchronized (subscriberMap) {
            // targets and matched stay parallel: index i of each describes one delivery, and an
            // object with two matching receivers appears twice.
            for (Map.Entry<Object, Set<Subscriber>> entry : subscriberMap.entrySet()) {
                for (Subscriber subscriber : entry.getValue()) {
                    if (subscriber.match(eventClass)) {
                        targets.add(entry.getKey());
                        matched.add(subscriber);
                    }
                }
            }
        }
        // Deliveries are handed out from the lists after the lock is released, so a receiver that
        // registers or unregisters meanwhile does not disturb this loop.
        for (int i = 0; i < matched.size(); i++) {
            final Object target = targets.get(i);
            final Subscriber subscriber = matched.get(i);
            getPoster(subscriber.mode).post(new Runnable() {
                @Override
                public void run() {
                    // a target unregistered before a queued delivery runs gets no event
                    if (isRegistered(target)) {
                        subscriber.invoke(target, event);
                    }
                }
            });
        }
    }

    private Poster getPoster(EventMode mode) {
        switch (mode) {
            case Sender:
                return senderPoster;
            case Thread:
                return threadPoster;
            // Main, and any mode not listed above, uses the main poster.
            default:
                return mainPoster;
        }
    }
}
