/*
 * Carries a selection flag together with outbound and return flight entries for a class selection.
 */
package com.syvovio.android.flight.model;

import com.veltatro.android.business.flight.FlightListModel;

/**
 * select flight class event
 */
public class FlightEvent {
  public boolean				selected;
  public FlightListModel 		outboundFlight;
  public FlightListModel 		returnFlight;
}
