/*
 * Gson target for the city list reply. "result" becomes the CityModel list that leads to airports
 * and terminals, and "errorMessage" lands in msg.
 */
package com.syvovio.android.business.epark;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ParkCityResponse {
	@SerializedName("result")
	@Expose
	public ArrayList<CityModel> citys;
	@SerializedName("errorMessage")
	@Expose
	public String msg;
	@SerializedName("code")
	@Expose
	public int code;
	@SerializedName("success")
	@Expose
	public boolean isSuccess;
	

}
