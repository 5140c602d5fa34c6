/*
 * Declares three sort orders: sortByDepartTime, sortByArriveTime and sortByDuration.
 */
package com.veltatro.android.enumtype;

public enum TrainSortEnum {
    sortByDepartTime,
    sortByArriveTime,
    sortByDuration
}
