/*
 * Orders flight list entries from lowest to highest adult price, read from each entry's first sub
 * class.
 */
package com.syvovio.android.flight.model;

import com.veltatro.android.business.flight.FlightListModel;

import java.util.Comparator;

/**
 * adult price asc
 */
public class PriceComparator implements Comparator {
	@Override
	public int compare(Object lhs1, Object rhs1) {
		FlightListModel lhs = (FlightListModel) lhs1;
		FlightListModel rhs = (FlightListModel) rhs1;
		return compareByAdultPriceAsc(lhs, rhs);
	}

	public int compareByAdultPriceAsc(FlightListModel lhs, FlightListModel rhs) {
		if (lhs == null)
			return -1;
		else if (rhs == null)
			return 1;
		else {
			// The (int) casts compare prices as whole numbers. With prices 500 and 620 the result
			// is -1, so 500 comes first. A null lhs also gives -1.
			int lhsPrice = (int) lhs.subClasses.get(0).adultPrice;
			int rhsPrice = (int) rhs.subClasses.get(0).adultPrice;
			if (lhsPrice > rhsPrice)
				return 1;
			else if (lhsPrice < rhsPrice)
				return -1;
			else
				return 0;
		}
	}
}
