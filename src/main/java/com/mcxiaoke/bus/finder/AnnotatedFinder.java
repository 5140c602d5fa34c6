/*
 * Finds subscribers by delegating to SubscriberFinders.findAnnotatedSubscribers with the class
 * alone; the bus argument is not passed along.
 */
package com.mcxiaoke.bus.finder;

import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.Subscriber;

import java.util.Set;

public class AnnotatedFinder implements SubscriberFinder {
    @Override
    public Set<Subscriber> findSubscribers(Bus bus, Class<?> clz) {
        return SubscriberFinders.findAnnotatedSubscribers(clz);
    }
}
