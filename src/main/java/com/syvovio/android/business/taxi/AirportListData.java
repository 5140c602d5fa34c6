/*
 * Wraps the airportList array. A new instance starts with an empty list rather than null, so a
 * missing key leaves it empty.
 */
package com.syvovio.android.business.taxi;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AirportListData {
	@Expose
	@SerializedName("airportList")
	public ArrayList<AirportListModel> airportList = new ArrayList<AirportListModel>();
}
