/*
 * Stores one object in a static field through setSharedObject.
 */
package com.quaritia.android.common2;

public class SharedObjectHolder
{
    private static Object sharedObject;
    public static void setSharedObject(Object sharedObj)
    {
        sharedObject = sharedObj;
    }
}
