/*
 * Two transition constants with no fields or logic attached.
 */
package com.quaritia.android.enumtype;

public enum TransitionEnum
{
    SLIDE_BOTTOM, SLIDE_LIFT_RIGHT;
}
