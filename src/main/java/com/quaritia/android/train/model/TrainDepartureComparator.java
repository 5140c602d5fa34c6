/*
 * A raw Comparator casts both arguments to TrainListModel and orders them by departTime's
 * compareTo. A null left argument sorts first, even when both are null.
 */
package com.quaritia.android.train.model;

import com.quaritia.android.business.train.TrainListModel;

import java.util.Comparator;

public class TrainDepartureComparator implements  Comparator {

    @Override
    public int compare(Object l, Object r) {
        return compareByDeparture((TrainListModel) l, (TrainListModel) r);
    }

    public int compareByDeparture(TrainListModel l, TrainListModel r) {
        if (l == null) {
            return -1;
        } else if (r == null) {
            return 1;
        }

        return l.departTime.compareTo(r.departTime);
    }
}
