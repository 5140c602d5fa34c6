/*
 * Orders flight list entries, and separately schedule items, by their takeOffTime text in
 * ascending string order.
 */
package com.syvovio.android.flight.model;

import com.veltatro.android.business.flight.FlightListModel;
import com.veltatro.android.user.model.ScheduleItemViewModel;

import java.util.Comparator;

/**
 * 起飞时间比较
 *
 */
public class TakeOffTimeComparator implements Comparator {


  @Override
  public int compare(Object lhs, Object rhs) {
    FlightListModel l = (FlightListModel) lhs;

    FlightListModel r = (FlightListModel) rhs;
    return compareByTakeOffTime(l, r);
  }


  // 根据起飞时间比较航班
  public int compareByTakeOffTime(FlightListModel l, FlightListModel r) {

    // Both arguments must be non-null, because their takeOffTime is read at once. A null time on
    // the left sorts first.
    String timeL = l.takeOffTime;
    String timeR = r.takeOffTime;
    if (timeL == null)
      return -1;
    else if (timeR == null)
      return 1;
    return timeL.compareTo(timeR);
  }

  // 根据起飞时间比较schedulelist中的航班
  public int compareScheduleByTakeOffTime(ScheduleItemViewModel l, ScheduleItemViewModel r) {

    // Schedule items use the same ordering: "07:40" sorts before "13:05", and a null left time
    // returns -1.
    String timeL = l.takeOffTime;
    String timeR = r.takeOffTime;
    if (timeL == null)
      return -1;
    else if (timeR == null)
      return 1;
    return timeL.compareTo(timeR);
  }

}
