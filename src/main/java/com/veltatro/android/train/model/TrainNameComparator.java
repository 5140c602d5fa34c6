/*
 * Orders TrainListModel entries by comparing the strings arrDate + " " + arriveTime lexically,
 * which matches time order only while both parts keep fixed-width formats; null entries sort as in
 * the other train comparators.
 */
package com.veltatro.android.train.model;

import com.veltatro.android.business.train.TrainListModel;

import java.util.Comparator;

/**
 * 车次列表排序器，按到达时间的顺序
 */
public class TrainNameComparator implements Comparator{
    public int compare(Object o1, Object o2) {
        return compareByArriveTime((TrainListModel)o1, (TrainListModel)o2);
    }

    public int compareByArriveTime(TrainListModel t1, TrainListModel t2) {
        if (t1 == null) return -1;
        if (t2 == null) return 1;

        return (t1.arrDate + " "+ t1.arriveTime).compareTo((t2.arrDate + " "+ t2.arriveTime));
    }
}
