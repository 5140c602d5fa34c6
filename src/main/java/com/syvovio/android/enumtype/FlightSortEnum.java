package com.syvovio.android.enumtype;

/**
 * 航班排序枚举
 */

public enum FlightSortEnum {
    /**
     * Adding or reordering constants changes the ordinal() of those after them.
     */
    sortByTime, //按起飞时间排序
    sortByPriceAsce, //按价格升序排列
    sortByPriceDsce, //按价格降序排列
    sortByDuration //按时长排序
}
