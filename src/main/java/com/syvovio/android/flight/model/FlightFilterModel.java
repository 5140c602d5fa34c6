/*
 * Holds the airlines chosen for filtering and a trip type, which starts as one-way.
 */
package com.syvovio.android.flight.model;

import com.syvovio.android.business.flight.AirLineModel;

import java.util.ArrayList;

public class FlightFilterModel {
  public static final int TRIP_ONE_WAY = 1;
  public static final int TRIP_ROUND_TRIP = 2;
  public static final int TRIP_MULTI_CITY = 3;

  /**
   * airLines starts as an empty list rather than null.
   */
  public ArrayList<AirLineModel> airLines = new ArrayList<AirLineModel>();
  public int tripType = TRIP_ONE_WAY;

}
