/*
 * Holds one page of short order summaries together with the record and page totals from the same
 * response. items starts as an empty list, so a response without Items gives an empty page, not
 * null.
 */
package com.veltatro.android.business.flight;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FlightOrderShortPage {
	@Expose
	@SerializedName("Items")
	public ArrayList<FlightOrderShortModel> items = new ArrayList<FlightOrderShortModel>();
	
	@Expose
	@SerializedName("TotalRecordCount")
	public int totalRecordCount;//总记录数
	@Expose
	@SerializedName("Pages")
	public int pages;//页数
}
