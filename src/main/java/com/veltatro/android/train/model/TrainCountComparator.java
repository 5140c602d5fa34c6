/*
 * Orders TrainListModel entries by runTime ascending, so a shorter journey sorts first; a null
 * first argument sorts before the other, otherwise a null second one sorts after.
 */
package com.veltatro.android.train.model;

import com.veltatro.android.business.train.TrainListModel;

import java.util.Comparator;

/**
 * 车次列表排序器，按耗时的顺序
 */
public class TrainCountComparator implements Comparator{
    public int compare(Object o1, Object o2) {
        return compareByRunTime((TrainListModel)o1, (TrainListModel)o2);
    }

    public int compareByRunTime(TrainListModel t1, TrainListModel t2) {
        if (t1 == null) return -1;
        if (t2 == null) return 1;

        if (t1.runTime > t2.runTime) return 1;
        if (t1.runTime < t2.runTime) return -1;

        return 0;
    }
}
