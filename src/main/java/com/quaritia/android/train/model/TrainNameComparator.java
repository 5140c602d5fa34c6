/*
 * Despite the class name, entries are ordered by arrival: arriveDate and arriveTime are joined
 * with a space and compared as strings, so ordering follows character order of that text.
 */
package com.quaritia.android.train.model;

import com.quaritia.android.business.train.TrainListModel;

import java.util.Comparator;

public class TrainNameComparator implements  Comparator {

    @Override
    public int compare(Object l, Object r) {
        return compareByName((TrainListModel) l, (TrainListModel) r);
    }

    public int compareByName(TrainListModel l, TrainListModel r) {
        // A null left argument always gives -1, including when both are null.
        if (l == null) {
            return -1;
        } else if (r == null) {
            return 1;
        }

        return (l.arriveDate + " " + l.arriveTime).compareTo(r.arriveDate + " " + r.arriveTime);
    }
}
