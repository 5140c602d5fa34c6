/*
 * Declares two transition constants, SLIDE_BOTTOM and SLIDE_LIFT_RIGHT, with no other members.
 */
package com.veltatro.android.enumtype;

public enum TransitionEnum
{
    SLIDE_BOTTOM,
    SLIDE_LIFT_RIGHT,

}
