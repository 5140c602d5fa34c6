/*
 * Entries are ordered by ascending runTime, so shorter trips sort first. A null left argument
 * sorts before everything, including another null, and a null right argument sorts after.
 */
package com.quaritia.android.train.model;

import com.quaritia.android.business.train.TrainListModel;

import java.util.Comparator;

public class TrainRankComparator implements  Comparator {

    @Override
    public int compare(Object l, Object r) {
        return compareByRank((TrainListModel) l, (TrainListModel) r);
    }

    public int compareByRank(TrainListModel l, TrainListModel r) {
        if (l == null) {
            return -1;
        } else if (r == null) {
            return 1;
        }

        // Equal run times return 0.
        if (l.runTime > r.runTime) {
            // Explicit comparisons avoid subtraction; for runTime 120 against 90 this returns 1,
            // placing the longer train later.
            return 1;
        } else if (l.runTime < r.runTime) {
            return -1;
        } else {
            return 0;
        }
    }
}
