package com.syvovio.android.enumtype;

/**
 * 菜单出现方式枚举；
 */
public enum TransitionEnum {
    SLIDE_BOTTOM,//从屏幕下边出现；
    /**
     * The trailing comma after the last constant is legal Java.
     */
    SLIDE_LIFT_RIGHT,//从屏幕左边出现；
}
