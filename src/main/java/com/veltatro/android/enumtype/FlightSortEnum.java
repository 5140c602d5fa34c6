/*
 * Declares four sort orders: sortByTime, sortByPriceAsce, sortByPriceDsce and sortByDuration.
 */
package com.veltatro.android.enumtype;

public enum FlightSortEnum {
    sortByTime,
    sortByPriceAsce,
    sortByPriceDsce,
    sortByDuration,
}
