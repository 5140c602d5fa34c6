/*
 * Orders in which train results can be sorted: by departure time, by arrival time or by duration.
 */
package com.syvovio.android.enumtype;

/**
 * 列车信息排序枚举
 */
public enum TrainSortEnum {
    sortByDepartTime,
    sortByArriveTime,
    sortByDuration
}
