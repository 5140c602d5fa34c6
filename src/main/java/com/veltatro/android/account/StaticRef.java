/*
 * Keeps the last object passed to set in a static field, replacing any earlier one.
 */
package com.veltatro.android.account;

public class StaticRef {
    private static Object value;

    public static void set(Object obj) {
        StaticRef.value = obj;
    }

}
