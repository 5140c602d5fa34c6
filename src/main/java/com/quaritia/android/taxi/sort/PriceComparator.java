/*
 * Orders TaxiProductModel objects by price, comparing only the whole-number part of each price and
 * handling null arguments separately.
 */
package com.quaritia.android.taxi.sort;

import com.quaritia.android.business.taxi.TaxiProductModel;

import java.util.Comparator;

/**
 * 排序
 */
public class PriceComparator implements Comparator {
    @Override
    public int compare(Object arg0, Object arg1) {
        return comparePrice((TaxiProductModel) arg0, (TaxiProductModel) arg1);
    }

    public int comparePrice(TaxiProductModel p1, TaxiProductModel p2) {
        // A null first argument gives -1 whatever the second is, and a null second argument gives
        // 1. Otherwise prices are cast to int, so 12.9 and 12.1 compare equal, while 11.5 against
        // 12.0 gives -1.
        int ret = -1;
        if (p1 != null) {
            if (p2 == null) {
                ret = 1;
            } else {
                int x = (int) p1.price;
                int y = (int) p2.price;
                if (x > y) {
                    ret = 1;
                } else if (x >= y) {
                    ret = 0;
                }
            }
        }
        return ret;
    }
}
