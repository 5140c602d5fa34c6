/*
 * Finds subscribers by method name, delegating to SubscriberFinders.findNamedSubscribers with the
 * class and a name fixed at construction, "onEvent" unless another is given.
 */
package com.mcxiaoke.bus.finder;

import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.Subscriber;

import java.util.Set;

public class MethodNameFinder implements SubscriberFinder {
    public static final String DEFAULT_METHOD_NAME = "onEvent";
    private final String methodName;

    public MethodNameFinder() {
        this(DEFAULT_METHOD_NAME);
    }

    /**
     * Null or empty names are rejected here with IllegalArgumentException, so findSubscribers
     * always has a non-empty name to match.
     */
    public MethodNameFinder(String methodName) {
        if (methodName == null || methodName.length() == 0) {
            throw new IllegalArgumentException("invalid method name");
        }
        this.methodName = methodName;
    }

    public String getMethodName() {
        return methodName;
    }

    @Override
    public Set<Subscriber> findSubscribers(Bus bus, Class<?> clz) {
        return SubscriberFinders.findNamedSubscribers(clz, methodName);
    }
}
