/*
 * Orders taxi products by price in ascending order, comparing only the whole-unit part of each
 * price and placing a null left argument first.
 */
package com.syvovio.android.taxi.comparator;

import com.syvovio.android.business.taxi.TaxiProductModel;

import java.util.Comparator;

public class ProductPriceComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByPrice((TaxiProductModel) lhs, (TaxiProductModel) rhs);
    }

    public int compareByPrice(TaxiProductModel lhs, TaxiProductModel rhs) {
        // A null lhs returns -1 before rhs is checked, so two nulls also give -1.
        if (lhs == null) return -1;
        if (rhs == null) return 1;

        // prices are compared in whole units
        int lhsPrice = (int) lhs.price;
        // The cast truncates toward zero, so 12.1 and 12.9 both become 12 and compare as equal. A
        // stable sort then keeps their existing relative order.
        int rhsPrice = (int) rhs.price;

        if (lhsPrice > rhsPrice) return 1;
        if (lhsPrice < rhsPrice) return -1;
        return 0;
    }
}
