/*
 * Declares two constants with no fields, methods or behavior attached.
 */
package com.quaritia.android.enumtype;

public enum EParkStatusEnum
{
    EPARKING_ALLPCATION, EPARKING_SUCESS;
}
