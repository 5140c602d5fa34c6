/*
 * Four sort-order constants with no fields or logic attached.
 */
package com.quaritia.android.enumtype;

public enum FlightSortEnum
{
    sortByTime, sortByPriceAsce, sortByPriceDsce, sortByDuration;
}
