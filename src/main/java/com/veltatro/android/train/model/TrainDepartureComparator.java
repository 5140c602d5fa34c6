/*
 * Orders TrainListModel entries by depTime through depTime's own compareTo; a null first argument
 * comes first, a null second one last, and a null depTime throws.
 */
package com.veltatro.android.train.model;

import com.veltatro.android.business.train.TrainListModel;

import java.util.Comparator;

/**
 * 车次列表排序器，按出发时间的顺序
 */
public class TrainDepartureComparator implements Comparator{
    public int compare(Object o1, Object o2) {
        return compareByDeparture((TrainListModel)o1, (TrainListModel)o2);
    }

    public int compareByDeparture(TrainListModel t1, TrainListModel t2) {
        if (t1 == null) return -1;
        if (t2 == null) return 1;

        return t1.depTime.compareTo(t2.depTime);
    }
}
