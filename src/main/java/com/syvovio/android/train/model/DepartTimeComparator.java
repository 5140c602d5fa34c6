/*
 * Orders TrainListModel entries by departTime alone, as strings, so the date is not part of the
 * comparison.
 */
package com.syvovio.android.train.model;

import com.syvovio.android.business.train.TrainListModel;

import java.util.Comparator;

/**
 * 发车时间排序
 *
 */
public class DepartTimeComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return compareByDepartTime((TrainListModel) o1, (TrainListModel) o2);
    }

    public int compareByDepartTime(TrainListModel t1, TrainListModel t2) {
        // A null first argument gives -1 before t2 is checked.
        if (t1 == null) {
            return -1;
        } else if (t2 == null) {
            return 1;
        } else {
            // Calling compareTo on a null departTime of a non-null model throws
            // NullPointerException.
            return t1.departTime.compareTo( t2.departTime );
        }
    }
}
