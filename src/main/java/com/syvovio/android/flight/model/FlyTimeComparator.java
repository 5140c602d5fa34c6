/*
 * Orders flight list entries by their flyTime text, and entries that lack a flyTime sort last.
 */
package com.syvovio.android.flight.model;

import com.veltatro.android.business.flight.FlightListModel;

import java.util.Comparator;

public class FlyTimeComparator implements Comparator {
    @Override
    public int compare(Object lhs1, Object rhs1) {
        FlightListModel lhs = (FlightListModel) lhs1;
        FlightListModel rhs = (FlightListModel) rhs1;
        return compareByFlyTime(lhs, rhs);
    }

    public int compareByFlyTime(FlightListModel lhs, FlightListModel rhs) {
        // A null entry on the left sorts first, and a null entry on the right sorts after.
        if (lhs == null) {
            return -1;
        } else if (rhs == null) {
            return 1;
        } else {
            String s1 = lhs.flyTime;
            String s2 = rhs.flyTime;
            if (s1 == null) {
                return 1;
            } else if (s2 == null) {
                return -1;
            }
            // This is plain string order: "02:05" comes before "10:30" because '0' is below '1'.
            return s1.compareTo(s2);
        }
    }
}
