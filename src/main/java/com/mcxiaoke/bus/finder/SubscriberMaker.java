/*
 * Package-private factory that builds one Subscriber from a reflected Method.
 */
package com.mcxiaoke.bus.finder;

import com.mcxiaoke.bus.Subscriber;

import java.lang.reflect.Method;

interface SubscriberMaker {
    Subscriber createSubscriber(Method method);
}
