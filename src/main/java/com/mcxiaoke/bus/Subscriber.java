/*
 * Wraps one receiver method with its event parameter type and delivery mode, matches event classes
 * against that type and invokes the method reflectively.
 */
package com.mcxiaoke.bus;

import com.mcxiaoke.bus.exception.BusException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * One receiver method of a class: its single parameter type and its delivery mode.
 */
public class Subscriber {
    public final Method method;
    public final Class<?> targetType;
    public final Class<?> eventType;
    public final Bus.EventMode mode;

    public Subscriber(Method method, Bus.EventMode mode) {
        this.method = method;
        this.targetType = method.getDeclaringClass();
        // The method needs at least one parameter; only the first decides which events match.
        this.eventType = method.getParameterTypes()[0];
        this.mode = mode;
        // Lets private and package-private receivers be invoked from the bus.
        this.method.setAccessible(true);
    }

    public boolean match(Class<?> eventClass) {
        // Subtypes match: a receiver taking Object gets every event, while one taking String gets
        // only strings.
        return eventType.isAssignableFrom(eventClass);
    }

    public void invoke(Object target, Object event) {
        try {
            method.invoke(target, event);
        } catch (IllegalAccessException e) {
            throw new BusException(e);
        } catch (InvocationTargetException e) {
            // The receiver's own exception is wrapped, not the reflection wrapper around it.
            throw new BusException(e.getCause());
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Subscriber)) {
            return false;
        }
        Subscriber that = (Subscriber) o;
        // Equal when the same method has the same mode, so a set holds each such pair once.
        return method.equals(that.method) && mode == that.mode;
    }

    @Override
    public int hashCode() {
        return 31 * method.hashCode() + mode.hashCode();
    }

    @Override
    public String toString() {
        return "Subscriber{" + targetType.getSimpleName() + "." + method.getName()
                + "(" + eventType.getSimpleName() + ") " + mode + "}";
    }
}
