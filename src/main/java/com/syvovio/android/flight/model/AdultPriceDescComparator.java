/*
 * Orders flight list entries from highest to lowest adult price, reading each price from the
 * entry's first sub class.
 */
package com.syvovio.android.flight.model;

import com.veltatro.android.business.flight.FlightListModel;

import java.util.Comparator;

/**
 * adult price desc
 */
public class AdultPriceDescComparator implements Comparator {
	@Override
	public int compare(Object lhs, Object rhs) {
		FlightListModel m1 = (FlightListModel) lhs;
		FlightListModel m2 = (FlightListModel) rhs;

		return compareByAdultPriceDesc(m1, m2);
	}

	/**
	 * A null m1 sorts first and a null m2 sorts last. Otherwise the prices are compared after an
	 * (int) cast, so with prices 800 and 650 the result is -1 and 800 comes ahead.
	 */
	public int compareByAdultPriceDesc(FlightListModel m1, FlightListModel m2) {
		if (m1 == null)
			return -1;
		else if (m2 == null)
			return 1;
		else {
			int v1 = (int) m1.subClasses.get(0).adultPrice;
			int v2 = (int) m2.subClasses.get(0).adultPrice;
			if (v1 > v2)
				return -1;
			else if (v1 < v2)
				return 1;
			else
				return 0;
		}
	}
}
