package com.veltatro.android.flight.model;

import com.veltatro.android.business.flight.StringPair;

import java.util.ArrayList;

/**
 * The flight list filter: the airlines picked (code, short name) and the cabin kind, 1 all cabins,
 * 2 economy only, 3 other than economy.
 */
public class FlightFilterModel {
    public ArrayList<StringPair> selectedAirlines = new ArrayList<>();
    /**
     * Starts at 1, all cabins.
     */
    public int filterType = 1;
}
