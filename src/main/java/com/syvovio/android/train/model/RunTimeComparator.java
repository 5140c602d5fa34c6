/*
 * Orders TrainListModel entries by the numeric runTime field, shortest first.
 */
package com.syvovio.android.train.model;

import com.syvovio.android.business.train.TrainListModel;

import java.util.Comparator;

/**
 * 行程时间排序
 *
 */
public class RunTimeComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareByRunTime((TrainListModel) o1, (TrainListModel) o2);
    }

    public int compareByRunTime(TrainListModel t1, TrainListModel t2) {
        // A null first argument wins -1 before t2 is examined.
        if (t1 == null) {
            return -1;
        } else if (t2 == null) {
            return 1;
        } else {
            // Returns only -1, 0 or 1; for example, runTime 90 against 120 gives -1 and 120
            // against 90 gives 1.
            return t1.runTime > t2.runTime ? 1 : t1.runTime < t2.runTime ? -1 : 0;
        }
    }
}
