/*
 * Response holding the flights array as FlightClassModel entries; it stays null if the key is
 * absent.
 */
package com.veltatro.android.business.flight;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FlightListResult extends BaseResponse {

	@SerializedName("flights")
	@Expose
	public ArrayList<FlightClassModel> flights;
}
