/*
 * Response holding four integer codes and two time strings, each read from a lower-camel key that
 * matches its field name.
 */
package com.veltatro.android.business.hotel;

import com.veltatro.android.api.BaseResponse;
import com.google.gson.annotations.Expose;

public class GuaranteePolicyResponse extends BaseResponse {

	@Expose
	@com.google.gson.annotations.SerializedName("danBaoType")
	public int danBaoType;
	
	@Expose
	@com.google.gson.annotations.SerializedName("overTime")
	public int overTime;
	
	@Expose
	@com.google.gson.annotations.SerializedName("overRooms")
	public int overRooms;
	
	/**
	 * isTomorrow is an int, not a boolean, so Gson expects a number under this key and fails on a
	 * JSON true or false.
	 */
	@Expose
	@com.google.gson.annotations.SerializedName("isTomorrow")
	public int isTomorrow;
	
	@Expose
	@com.google.gson.annotations.SerializedName("lastCancelTime")
	public String lastCancelTime;

	@Expose
	@com.google.gson.annotations.SerializedName("lastChangeTime")
	public String lastChangeTime;
}
