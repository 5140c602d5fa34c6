/*
 * Strategy returning the subscribers a given class offers to a bus.
 */
package com.mcxiaoke.bus.finder;

import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.Subscriber;

import java.util.Set;

public interface SubscriberFinder {
    Set<Subscriber> findSubscribers(Bus bus, Class<?> clz);
}
