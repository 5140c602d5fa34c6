/*
 * Marks a receiving method and is retained at runtime for reflection; its mode element picks a
 * Bus.EventMode and defaults to Main when omitted.
 */
package com.mcxiaoke.bus.annotation;

import com.mcxiaoke.bus.Bus;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BusReceiver {
    Bus.EventMode mode() default Bus.EventMode.Main;
}
