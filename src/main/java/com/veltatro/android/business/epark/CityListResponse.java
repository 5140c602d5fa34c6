/*
 * Envelope whose result key holds an array of cities, each with its airports and their terminals,
 * next to the code, success flag and error message.
 */
package com.veltatro.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CityListResponse {

	@Expose
	@SerializedName("code")
	public int code;

	@Expose
	@SerializedName("errorMessage")
	public String errorMessage;

	@Expose
	@SerializedName("result")
	public ArrayList<CityModel> cityList;

	@Expose
	@SerializedName("success")
	public boolean success;
}
