/*
 * Holds one static object slot that setValue overwrites for all callers.
 */
package com.syvovio.android.session;

/**
 * 共享对象存储区
 */
public class SharedObjectStore {
    private static Object value;

    public static void setValue(Object object) {
        value = object;
    }

}
