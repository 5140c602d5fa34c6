/*
 * Orders TrainListModel entries by arrival, comparing arrive date and arrive time, joined by a
 * space, as plain strings.
 */
package com.syvovio.android.train.model;

import com.syvovio.android.business.train.TrainListModel;

import java.util.Comparator;

/**
 * 到达时间排序
 *
 */
public class ArriveTimeComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        // The casts throw ClassCastException if the sorted collection holds anything other than
        // TrainListModel.
        return compareByArriveTime((TrainListModel) o1, (TrainListModel) o2);
    }

    public int compareByArriveTime(TrainListModel t1, TrainListModel t2) {
        // A null first argument yields -1 without looking at the second.
        if (t1 == null) {
            return -1;
        } else if (t2 == null) {
            return 1;
        } else {
            // The date comes first in the joined text, so it decides the order and the time only
            // breaks ties.
            return (t1.arriveDate + " " + t1.arriveTime).compareTo(t2.arriveDate + " " + t2.arriveTime);
        }
    }
}
