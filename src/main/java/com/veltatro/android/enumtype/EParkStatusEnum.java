/*
 * Declares a two-value enum, EPARKING_ALLPCATION and EPARKING_SUCESS, with no other members.
 */
package com.veltatro.android.enumtype;

public enum EParkStatusEnum {
    EPARKING_ALLPCATION,
     EPARKING_SUCESS,
}
