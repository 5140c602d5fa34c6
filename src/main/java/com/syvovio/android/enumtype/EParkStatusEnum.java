package com.syvovio.android.enumtype;

/**
 * Enum of Epark order status.
 */
public enum  EParkStatusEnum {
    /**
     * Adding or reordering constants changes the ordinal() of those after them.
     */
    EPARKING_ALLPCATION,  //至少有一个行程未分配车位
    EPARKING_SUCESS  //预约成功

}
