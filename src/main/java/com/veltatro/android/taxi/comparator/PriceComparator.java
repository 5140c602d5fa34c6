/*
 * Orders TaxiProductModel items by price, comparing only the integer part, with null items placed
 * first.
 */
package com.veltatro.android.taxi.comparator;

import com.veltatro.android.business.taxi.TaxiProductModel;

import java.util.Comparator;

public class PriceComparator implements Comparator {

    @Override
    public int compare(Object lhs, Object rhs) {

        // This is a raw Comparator, so any other element type throws ClassCastException at this
        // cast.
        return comparePrice((TaxiProductModel)lhs, (TaxiProductModel)rhs);
    }

    public int comparePrice(TaxiProductModel lhs, TaxiProductModel rhs) {
        if (lhs == null) {
            return -1;
        } else if (rhs == null) {
            return 1;
        } else {
            // The result starts at -1 and moves to 1 or 0. Prices are truncated to int first, so
            // 12.7 and 12.2 both become 12 and compare equal.
            int comp = -1;
            if ((int)lhs.price > (int)rhs.price) {
                comp = 1;
            } else if ((int)lhs.price == (int)rhs.price) {
                comp = 0;
            }
            return comp;
        }
    }
}
