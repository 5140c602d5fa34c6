/*
 * Builds the subscriber set of a class by walking from it up through its superclasses. A supplied
 * maker decides which methods become receivers and with what mode. One maker keys on the
 * BusReceiver annotation, the other on a method name.
 */
package com.mcxiaoke.bus.finder;

import com.mcxiaoke.bus.Bus;
import com.mcxiaoke.bus.Subscriber;
import com.mcxiaoke.bus.annotation.BusReceiver;
import com.mcxiaoke.bus.exception.BusException;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Finds the receiver methods of a class and its superclasses (framework classes are skipped);
 * a method overridden in a subclass is taken once.
 */
public final class SubscriberFinders {

    private SubscriberFinders() {
    }

    /**
     * Annotated methods become receivers with the annotation's mode; an annotated method without
     * exactly one parameter makes the scan throw.
     */
    public static Set<Subscriber> findAnnotatedSubscribers(Class<?> clz) {
        return findSubscribers(clz, new SubscriberMaker() {
            @Override
            public Subscriber createSubscriber(Method method) {
                BusReceiver annotation = method.getAnnotation(BusReceiver.class);
                if (annotation == null) {
                    return null;
                }
                checkMethod(method);
                return new Subscriber(method, annotation.mode());
            }
        });
    }

    /**
     * Methods named methodName that take one parameter become receivers, all delivered in Main
     * mode.
     */
    public static Set<Subscriber> findNamedSubscribers(Class<?> clz, final String methodName) {
        return findSubscribers(clz, new SubscriberMaker() {
            @Override
            public Subscriber createSubscriber(Method method) {
                if (!methodName.equals(method.getName()) || method.getParameterTypes().length != 1) {
                    return null;
                }
                return new Subscriber(method, Bus.EventMode.Main);
            }
        });
    }

    private static Set<Subscriber> findSubscribers(Class<?> clz, SubscriberMaker maker) {
        Set<Subscriber> subscribers = new LinkedHashSet<Subscriber>();
        // Holds keys of the form name(eventType) that are already taken. The subclass is scanned
        // first, so its override hides the superclass method, while overloads with other parameter
        // types are all kept.
        Set<String> signatures = new HashSet<String>();
        Class<?> type = clz;
        // The walk stops at the first framework class. For a screen extending BaseActivity, the
        // screen and BaseActivity are scanned, then AppCompatActivity ends the walk.
        while (type != null && !isSystemClass(type.getName())) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.isBridge() || method.isSynthetic()
                        || Modifier.isStatic(method.getModifiers())) {
                    continue;
                }
                Subscriber subscriber = maker.createSubscriber(method);
                if (subscriber != null && signatures.add(method.getName() + "(" + subscriber.eventType.getName() + ")")) {
                    subscribers.add(subscriber);
                }
            }
            type = type.getSuperclass();
        }
        return subscribers;
    }

    private static void checkMethod(Method method) {
        if (method.getParameterTypes().length != 1) {
            throw new BusException("receiver method " + method + " must take exactly one parameter");
        }
    }

    private static boolean isSystemClass(String name) {
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.");
    }
}
