/*
 * Three sort-order constants with no fields or logic attached.
 */
package com.quaritia.android.enumtype;

public enum TrainSortEnum
{
    sortByDepartTime, sortByArriveTime, sortByDuration;
}
